/*
 * Displays an article as a header row and a web row. The header row's data is a JSON string with
 * title, author and time, and the web row's data is a URL loaded into an embedded WebView. The row
 * count and each bound item are logged at error level.
 */
package com.galtatix.media.adapter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galtatix.media.R;
import com.galtatix.media.utils.ContentEntity;

import java.util.List;

public class ContentAdapter extends BaseMultiItemQuickAdapter<ContentEntity, BaseViewHolder> {

    public ContentAdapter(List<ContentEntity> data) {
        super(data);
        // Reads the list size for logging, so a null data list throws here.
        iLogger.INSTANCE.e("---->"+data.size());
        // 1: header, 2: web content
        addItemType(1, R.layout.adapter_content_header);
        addItemType(2, R.layout.adapter_content_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        iLogger.INSTANCE.e("------------>"+ item.getItemData());
        switch (helper.getItemViewType()){
            case 1:
                // The header item's data must be valid JSON with title, author and time fields.
                String data = item.getItemData();
                JSONObject object = JSONObject.parseObject(data);
                helper.setText(R.id.content_title,object.getString("title"));
                helper.setText(R.id.content_author,object.getString("author"));
                helper.setText(R.id.content_time,object.getString("time"));
                break;
            case 2:
                WebView mWebView = helper.getView(R.id.webView);
                // JavaScript is turned on, and the client below keeps every link the page opens
                // inside this same WebView.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                        view.loadUrl(url);
                        // 相应完成返回true
                        return true;
                    }
                });
                // The URL is loaded on every bind, so rebinding this row reloads the page.
                mWebView.loadUrl(item.getItemData());
                break;
        }
    }
}
