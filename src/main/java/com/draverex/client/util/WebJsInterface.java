package com.draverex.client.util;

/**
 * 注入网页的 JavaScript 对象（页面里的名字为 "android"）。页面目前不调用本地方法，所以没有公开方法。
 */
public class WebJsInterface {
}
