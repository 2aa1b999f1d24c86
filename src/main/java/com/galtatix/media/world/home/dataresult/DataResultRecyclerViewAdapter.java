/*
 * Renders each DataResultBean as a card with headline counts, city and province rankings, and a
 * two-line MPAndroidChart line chart. BaseQuickAdapter calls convert for each item. convert looks
 * up the card's views into fields and sets the texts, then initChart styles the chart.
 * showLineChart plots provinceProject as a cyan line, and addLine appends cityProject as a yellow
 * one. The view fields hold whichever card was bound last, so both plotting methods must run
 * inside the same convert call that set mLineChart.
 */
package com.galtatix.media.world.home.dataresult;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.galtatix.media.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者数据汇总adapter
 */

public class DataResultRecyclerViewAdapter extends BaseQuickAdapter<DataResultBean, BaseViewHolder> {
    private TextView mAllNumber1Tv,mAllNumber2Tv,mAllCityNumberTv,mAllProvinceNumberTv,mAllCityNameTv,mAllProvinceNameTv,mTimeTv;
    private LineChart mLineChart;
    private Legend legend;
    private LimitLine limitLine;
    private YAxis leftYAxis;
    private XAxis xAxis;
    /**
     * Switches the headline between the project name and a label chosen by type; it is fixed at
     * construction.
     */
    private boolean mIsProject=false;

    public DataResultRecyclerViewAdapter(int layoutResId,boolean isProject) {
        super(layoutResId);
        this.mIsProject=isProject;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataResultBean item) {
        mAllNumber1Tv = (TextView)helper.getView(R.id.data_result_all_number);
        mAllNumber2Tv = (TextView)helper.getView(R.id.data_result_all_number_tv);
        mAllCityNumberTv = (TextView)helper.getView(R.id.data_result_all_city);
        mAllProvinceNumberTv = (TextView)helper.getView(R.id.data_result_all_province);
        mLineChart = (LineChart)helper.getView(R.id.world_data_result_line_chart);
        mAllCityNameTv = (TextView)helper.getView(R.id.data_result_all_city_name);
        mAllProvinceNameTv = (TextView)helper.getView(R.id.data_result_all_province_name);
        mTimeTv = (TextView)helper.getView(R.id.data_result_time_textView);


        // Example: projectName "A" with totalCount 12 shows "A  12例".
        if(mIsProject){
            mAllNumber1Tv.setText(item.getProjectName()+"  "+item.getTotalCount()+"例");
        }else{
            //按数据类型显示标题
            switch (item.getType()){
                case 1:
                    mAllNumber1Tv.setText("总病例  "+item.getTotalCount()+"例");
                    break;
                case 2:
                    mAllNumber1Tv.setText("已完成基线  "+item.getTotalCount()+"例");
                    break;
                case 3:
                    mAllNumber1Tv.setText("已完成随访  "+item.getTotalCount()+"例");
                    break;
                case 4:
                    mAllNumber1Tv.setText("失访病例  "+item.getTotalCount()+"例");
                    break;
            }

        }


        mTimeTv.setText(item.getDate());
        mAllNumber2Tv.setText(item.getTotalCount()+"例");

        // Styling is applied on every bind because the holder's chart may be a reused view.
        initChart(mLineChart);
        mAllCityNameTv.setText(item.getCity());
        mAllProvinceNameTv.setText(item.getProvince());
        // A rank is shown in the form 第N名; for example, rank 3 gives "第3名".
        mAllCityNumberTv.setText("第"+item.getCityTotalRank()+"名");
        mAllProvinceNumberTv.setText("第"+item.getCityTotalRank()+"名");
        showLineChart(item);
    }


    /**
     * Both axes are disabled but still configured. The X minimum of 0 with granularity 1 keeps
     * points at whole-number indices, and the Y minimum of 0 anchors counts at the baseline.
     */
    private void initChart(LineChart lineChart){
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        //启用图表拖动
        lineChart.setDragEnabled(true);
        //设置图表是否支持触摸
        lineChart.setTouchEnabled(true);
        // Durations are in milliseconds: 1500 along X and 2500 along Y. Both animations restart on
        // each bind.
        lineChart.animateX(1500);
        lineChart.animateY(2500);
        //获取X轴
        xAxis = lineChart.getXAxis();
        //获取左边的Y轴
        leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);//显示网格线
        xAxis.setDrawGridLines(false);
        //关闭右侧Y轴
        lineChart.getAxisRight().setEnabled(false);
        //设置X轴显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //保证X轴从0开始
        xAxis.setAxisMinimum(0f);
        //设置X轴上每个点对应最小间距
        xAxis.setGranularity(1f);
        //关闭左边的Y轴
        leftYAxis.setEnabled(false);
        //关闭X轴
        xAxis.setEnabled(false);
        leftYAxis.setAxisMinimum(0f);
        //图标下方的标识，对应坐标轴代表的数据
        legend = lineChart.getLegend();
        //设置标示的样式
        legend.setForm(Legend.LegendForm.LINE);
        //设置字号
        legend.setTextSize(12f);
        //设置垂直对齐
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否绘制在图表里面
        legend.setDrawInside(false);

    }

    /**
     * Gives the line and its point circles one colour and sets a line width of 1. Circles, values
     * and fill are switched off, so only the plain line shows.
     */
    private void initLineDateSet(LineDataSet lineDataSet,int color){
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        //线宽
        lineDataSet.setLineWidth(1f);
        //设置曲线上园点的大小
        lineDataSet.setCircleRadius(2f);
        //设置曲线上数据点是否是圆心透明
        lineDataSet.setDrawCircleHole(false);
        //设置数值字体大小
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawCircles(false);
        //不显示数值
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setDrawFilled(false);
        // Sets the stroke width of this set's legend entry, which the LINE legend form chosen in
        // initChart draws.
        lineDataSet.setFormLineWidth(5f);

    }

    private void showLineChart(DataResultBean resultBean){
        List<Entry> entries = new ArrayList<>();
        // Each string in provinceProject becomes one point, with its list index as x and its
        // parsed integer as y. For example, ["3","5"] gives (0,3) and (1,5). Integer.parseInt
        // throws NumberFormatException on a non-numeric string.
        for(int i = 0;i<resultBean.getProvinceProject().size();i++){
            Entry entry = new Entry(i, Integer.parseInt(resultBean.getProvinceProject().get(i)));
            entries.add(entry);
        }
        // The empty label leaves this set's legend entry unnamed.
        LineDataSet lineDataSet = new LineDataSet(entries,"");
        initLineDateSet(lineDataSet,Color.CYAN);
        LineData lineData = new LineData(lineDataSet);
        // setData replaces any data left on a recycled chart, so addLine below adds to this item's
        // new LineData.
        mLineChart.setData(lineData);
        mLineChart.getDescription().setText("");
        addLine(resultBean,"",Color.YELLOW);

    }
    /**
     * Builds the city series the same way as the province series and appends it as a second data
     * set. It must run after setData, because getLineData returns the chart's current data.
     */
    private void addLine(DataResultBean resultBean,String name,int mColor) {
        List<Entry> entries1 = new ArrayList<>();
        for(int i = 0;i<resultBean.getCityProject().size();i++){
            Entry entry = new Entry(i, Integer.parseInt(resultBean.getCityProject().get(i)));
            entries1.add(entry);
        }
        LineDataSet lineDataSet1 = new LineDataSet(entries1,name);
        initLineDateSet(lineDataSet1,Color.YELLOW);
        mLineChart.getLineData().addDataSet(lineDataSet1);
        // Redraws the chart with both sets. The two series share x indices, so city and province
        // points line up by position.
        mLineChart.invalidate();
    }
}
