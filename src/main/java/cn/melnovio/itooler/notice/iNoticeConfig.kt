/*
 * Holds mutable notification channel and message settings, each with a default value.
 */
package cn.melnovio.itooler.notice

class iNoticeConfig {
    var iChannelId = "default"
    var iChannelName = "默认名称"
    var iNoticeId = 1001
    var iNoticeTitle = "通知标题"
    var iNoticeContent = "通知内容"
}
