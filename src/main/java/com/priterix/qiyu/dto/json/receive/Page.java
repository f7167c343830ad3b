/*
 * Adds no fields of its own and only gives the paged answers a shared Serializable base type.
 */
package com.priterix.qiyu.dto.json.receive;

import java.io.Serializable;

/**
 * Base of the paged answers (Spring Data style); the subclasses hold the content.
 */
public class Page implements Serializable
{
	private static final long serialVersionUID = 1L;
}
