/*
 * Shows trade query results and lets the user request cash withdrawal for qualifying trades.
 * getView caches widgets in a TradeQueryViewHolder and fills card, amount, type, reference and a
 * formatted timestamp. bindStatus then decides whether the withdraw button is enabled and which
 * status and result texts appear. Tapping the button calls startUploadPhoto, which forwards the
 * hosting activity's own intent extras plus the trade's date and key to
 * T0_Cash_UploadPhotoActivity. appendData grows the shared list as more results arrive.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.T0_Cash_UploadPhotoActivity;
import com.zaltatia.payment.ui.info.T0_TradQuery_Result_Body;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeQueryAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<T0_TradQuery_Result_Body> datas;

    public TradeQueryAdapter(Activity activity,ArrayList<T0_TradQuery_Result_Body> datas) {
        this.datas = datas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TradeQueryViewHolder holder;
        final T0_TradQuery_Result_Body trade = datas.get(i);
        if (view == null) {
            holder = new TradeQueryViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.t0_query_listitem, null);
            holder.panNumTv = (TextView) view.findViewById(R.id.t0_pan_num_tv);
            holder.amountTv = (TextView) view.findViewById(R.id.t0_amount_tv);
            holder.tradeTypeTv = (TextView) view.findViewById(R.id.t0_trad_type_tv);
            holder.sysRefTv = (TextView) view.findViewById(R.id.t0_trad_sysref_tv);
            holder.resultTv = (TextView) view.findViewById(R.id.t0_tard_result_tv);
            holder.requestCashTv = (TextView) view.findViewById(R.id.t0_request_cash_tv);
            holder.statusTv = (TextView) view.findViewById(R.id.t0_trad_status_tv);
            holder.timeTv = (TextView) view.findViewById(R.id.t0_trad_time_tv);
            view.setTag(holder);
        } else {
            holder = (TradeQueryViewHolder) view.getTag();
        }

        // The listener is set on every bind so a recycled row acts on the trade it now shows.
        holder.requestCashTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUploadPhoto(trade);
                LogUtil.error(trade.getInstTime());
            }
        });
        holder.panNumTv.setText(trade.getPan());
        holder.amountTv.setText(trade.getAmtTrans());
        holder.tradeTypeTv.setText(trade.getTxnName());
        holder.sysRefTv.setText(trade.getRetrivlRef());
        // This text is provisional; bindStatus overwrites it with the success string when respCode
        // is "00".
        holder.resultTv.setText(trade.getRespDesc());

        String instDate = trade.getInstDate();
        String instTime = trade.getInstTime();
        // instDate is taken as yyyyMMdd and instTime as HHmmss, each cut by position, so time
        // "093015" becomes "09:30:15". A shorter string throws StringIndexOutOfBoundsException.
        String date = instDate.substring(0, 4) + "年" + instDate.substring(4, 6) + "月" + instDate.substring(6, 8) + "日  ";
        String time = instTime.substring(0, 2) + ":" + instTime.substring(2, 4) + ":" + instTime.substring(4, 6);

        holder.timeTv.setText(date + time);
        //设置提现按钮的状态
        bindStatus(holder, trade);

        return view;
    }

    //设置提现按钮的状态
    private void bindStatus(TradeQueryViewHolder holder, T0_TradQuery_Result_Body body) {
        // Today is formatted in the device's default time zone in the same yyyyMMdd form as
        // instDate, so the two compare as plain strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayDate = format.format(new Date());

        // Withdrawal is offered only for a trade from today with txnNum "1101", respCode "00" and
        // settleStatus 1, 4 or 7. Because this test runs first, the refused text for status 7
        // appears only when one of the other conditions fails, and a status-7 trade from today
        // still gets an enabled button.
        if (todayDate.equals(body.getInstDate()) && "1101".equals(body.getTxnNum())  && "00".equals(body.getRespCode())
        		 && ("7".equals(body.getSettleStatus()) || "1".equals(body.getSettleStatus())|| "4".equals(body.getSettleStatus()))) {

            // 可提现
            holder.requestCashTv.setEnabled(true);
            holder.statusTv.setText(R.string.t0_request_cash_enable);

        } else if (body.getSettleStatus().equals("5")) {
            //提现成功
            holder.requestCashTv.setEnabled(false);
            // These later branches call equals on getSettleStatus() itself, so it must be non-null
            // once the first test fails; any status not listed falls to the unsupported text.
            holder.statusTv.setText(R.string.t0_request_cash_success);
        } else if (body.getSettleStatus().equals("6")) {
            //提现中
            holder.requestCashTv.setEnabled(false);
            holder.statusTv.setText(R.string.t0_request_cashing);
        } else if (body.getSettleStatus().equals("7")) {
            //提现拒绝
            holder.requestCashTv.setEnabled(false);
            holder.statusTv.setText(R.string.t0_request_cash_refuse);
        } else {
            //不支持提现
            holder.requestCashTv.setEnabled(false);
            holder.statusTv.setText(R.string.t0_request_cash_unsupport);
        }

        // getRespCode() must be non-null here; a code other than "00" keeps the response
        // description already set in getView.
        if (body.getRespCode().equals("00")) {
            holder.resultTv.setText(R.string.t0_trad_status_success);
        } else {
            holder.resultTv.setText(body.getRespDesc());
        }
    }


    /**
     * Appends to the same list passed to the constructor, so the caller's list grows too, then
     * notifies the view to redraw with the extra rows.
     */
    public void appendData(ArrayList<T0_TradQuery_Result_Body>  appendData){
        datas.addAll(appendData);
        notifyDataSetChanged();
    }

    class TradeQueryViewHolder {
        TextView panNumTv;//卡号
        TextView amountTv;//金额
        TextView tradeTypeTv;//交易类型
        TextView sysRefTv;//系统参考号
        TextView resultTv;//交易结果
        TextView requestCashTv;//申请提现
        TextView statusTv;//提现状态
        TextView timeTv;//交易时间
    }


    private void startUploadPhoto(T0_TradQuery_Result_Body body) {
        Intent uploadPhotoIntent = new Intent(activity, T0_Cash_UploadPhotoActivity.class);
        Intent intent = activity.getIntent();
        // Copies every extra of the intent that started the hosting activity, then adds instDate
        // and keyRsp; a forwarded extra with either name is replaced by these later puts.
        uploadPhotoIntent.putExtras(intent);
        uploadPhotoIntent.putExtra("instDate", body.getInstDate());
        uploadPhotoIntent.putExtra("keyRsp", body.getKeyRsp());
        activity.startActivity(uploadPhotoIntent);
    }
}
