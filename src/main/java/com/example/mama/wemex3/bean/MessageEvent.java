package com.example.mama.wemex3.bean;

/**
 * EventBus 事件：消息页（Message_Fragment）收到后重新获取顶部的预约、广告、通知信息。
 * 只用来通知，不带数据。
 */
public class MessageEvent {
}
