/* Stand-in for ShareSDK: the error for a missing WeChat client. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
