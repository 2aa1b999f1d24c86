/*
 * Exchanges points for balance. initData asks the presenter for the points, the balance and the
 * exchange options. Show_Integral stores the points, fills the labels and the grid, and selects
 * the first option. The exchange button compares the chosen option's cost with the stored points,
 * then either shows a toast or calls Do_Exchange. The toolbar action opens the points record
 * screen.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ConvertAdapter;
import com.galtatix.media.contract.ConvertContract;
import com.galtatix.media.presenter.ConvertPresenter;
import com.galtatix.media.widget.layout.IScrolGridView;

public class ConvertActivity extends BaseSwipeActivity implements ConvertContract.View {

    private TextView aConvertIntegral;
    private TextView aConvertBalance;
    private TextView aConvertExchange;

    private IScrolGridView aConvertGrid;

    private ConvertPresenter mPresenter;
    private ConvertAdapter aConvertAdapter;

    /**
     * This is the point total from the last Show_Integral, and each chosen option's "integral"
     * cost is checked against it.
     */
    private int mIntegral;

    @Override
    protected int initLayout() {
        return R.layout.activity_convert;
    }

    @Override
    protected void initView() {
        _initToolbar(null, "兑换余额", "积分记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mContext, IntegralRecordActivity.class);
                startActivity(intent);
            }
        });

        mPresenter = new ConvertPresenter();
        mPresenter.attachView(this);

        aConvertIntegral = (TextView) findViewById(R.id.convert_integral);
        aConvertBalance = (TextView) findViewById(R.id.convert_balance);
        aConvertExchange = (TextView) findViewById(R.id.convert_exchange);

        aConvertGrid = (IScrolGridView) findViewById(R.id.convert_grid);

        aConvertExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only exists after Show_Integral has run, so taps that come before
                // the reply do nothing.
                if (aConvertAdapter == null) {
                    return;
                }
                JSONObject object = aConvertAdapter.getChoiceItem();

                iLogger.INSTANCE.e(object.toString());
                // Example: with 80 points, an option costing 100 shows the shortage toast. With
                // 100 or more points, Do_Exchange(100) is called.
                if (mIntegral < object.getIntValue("integral")) {
                    iToaster.INSTANCE.showShort("您的积分不足");
                } else {
                    mPresenter.Do_Exchange(object.getIntValue("integral"));
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_Integral();
    }

    @Override
    public void Show_Integral(JSONObject result) {
        mIntegral = result.getIntValue("integral");

        aConvertIntegral.setText(mIntegral + " 积分");
        // The amount is read as a double, so 12.5 shows as 12.5 in the balance label.
        aConvertBalance.setText("当前余额：" + result.getDoubleValue("amount") + "元");

        JSONArray mArray = result.getJSONArray("list");
        aConvertAdapter = new ConvertAdapter(this, mArray.toJavaList(JSONObject.class));

        aConvertGrid.setAdapter(aConvertAdapter);
        aConvertGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aConvertAdapter.setChoiceItem(position);
            }
        });
        // Selecting position 0 gives the exchange button a choice before the user taps the grid;
        // later grid taps move the choice.
        aConvertAdapter.setChoiceItem(0);
    }


    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
