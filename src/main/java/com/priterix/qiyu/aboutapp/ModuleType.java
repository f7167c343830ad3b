package com.priterix.qiyu.aboutapp;

/**
 * Stored by ordinal as the module id in usage records, so reordering or inserting constants
 * changes what saved rows mean.
 */
public enum ModuleType
{
	duanlianyemian, // 锻炼页面
	ziliaoxiugai, // 个人资料修改
	guihua, // 计划页面
	shijianduanlian, // 时间锻炼页面
	lichengduanlian, // 里程锻炼页面
	qixingyemian, // 骑行页面
	qixingliebiao, // 骑行列表
	qiingxiangqing, // 骑行详情
	faxianliebiao, // 发现列表
	faxianxiangqing, // 发现详情
	pinglunxiangqing, // 评论详情
	faxianshoucang, // 发现收藏
	wodeshebei, // 我的设备
	wodexiangce, // 我的相册
	fenxiangzhaopian, // 分享照片
	wodeshoucang, // 我的收藏
	lushushiyong, // 路书使用
	lixianditu, // 离线地图
	yijianfankui, // 意见反馈
	shezhi, // 设置
	guanyu, // 关于
	genghuanwodebeijing, // 更换我的背景
	fenxiangmokuai, // 分享模块
	qixingguochengzhongpaizhao, // 骑行过程中拍照
	fabiaopinglun, // 发表评论
	remove_master, // 删除绑定
	add_master; // 绑定骑行器
}
