/*
 * Shows one row per payment type, with its name, total amount, available amount and icon. Tapping
 * a row's withdraw area calls openWithdraw. That method reads the profile status from the login
 * data held by SpManager. When the status is "1", it opens GetMoneyActivity with a Bundle
 * describing the payment type and settlement type. For any other status, it builds a dialog whose
 * confirm button leads to PersonalInformationActivity. settlementType can be replaced with
 * setSettlementType and is read only when a withdrawal is opened, so the next tap picks up the
 * change without a redraw.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.GetMoneyActivity;
import com.zaltatia.payment.ui.activity.PersonalInformationActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.User_account_RightInfo;
import com.zaltatia.payment.ui.info.User_account_paytypeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class IncomeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private ArrayList<User_account_paytypeInfo> paytypes;
    private Context context;
    private User_account_RightInfo rightInfo;
    private SpManager spConfig;
    /**
     * Read at click time and forwarded to GetMoneyActivity as settlement_type.
     */
    private String settlementType;


    public IncomeAdapter(Context mContext,ArrayList<User_account_paytypeInfo> paytypes,
                         String settlementType,User_account_RightInfo rightInfo) {
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        this.paytypes = paytypes;
        this.rightInfo=rightInfo;
        spConfig=SpManager.getInstance(context);
        this.settlementType = settlementType;
    }

    @Override
    public int getCount() {
        return paytypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the payment type at that index. The position doubles as its id.
        return paytypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is supplied. Otherwise the holder comes
        // from the view's tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.income_item,null);
            holder.totalTitleTv = (TextView) convertView.findViewById(R.id.income_item_text_total_new);
            holder.totalNumTv = (TextView) convertView.findViewById(R.id.income_item_text_total_num);
            holder.titleTv = (TextView) convertView.findViewById(R.id.income_item_text);
            holder.numTv = (TextView) convertView.findViewById(R.id.income_item_text_num_new);
            holder.getLayout = (LinearLayout) convertView.findViewById(R.id.income_item_ll_get);
            holder.icon = (ImageView) convertView.findViewById(R.id.income_item_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User_account_paytypeInfo paytype = paytypes.get(position);
        // The empty-string prefix turns the name into text even if it is not a String. Amounts are
        // shown as ¥ followed by the raw value.
        holder.totalTitleTv.setText("" + paytype.getPt_name());
        holder.totalNumTv.setText("¥" + paytype.getTotal_money());
        holder.numTv.setText("¥" + paytype.getMoney());

        String url = UrlUtil.normalizeUrl(paytype.getIcon());
        // The icon's tag is set to its normalized URL before the load request, which uses the same
        // URL.
        holder.icon.setTag(url);
        ImageLoader.getInstance().load(url, 40, 40, holder.icon, 2);

        holder.getLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row tap passes 0 as the limit.
                int valide = 0;
                // The reduce status is turned into a string by concatenation and sent on as own.
                openWithdraw(paytype.getPtid(),paytype.getMoney(),
                        spConfig.getLoginData().getProfile().getStatus(),
                        SpManager.getInstance(context).getLoginData().getProfile().getReduce_status()+"",
                        valide);

            }
        });

        return convertView;
    }

    void openWithdraw(String ptid,String usable,String status,String own,int limit) {
        // Any profile status other than "1" stops the withdrawal and shows the prompt instead.
        if (!spConfig.getLoginData().getProfile().getStatus().equals("1")) {
            DialogHelper dialogHelper = new DialogHelper(context, "提示", 1,
                    new DialogHelper.OnDialogClickListener() {
                        @Override
                        public void confirm() { // 前往资料页
                            // Confirm opens the personal information screen. Cancel does nothing.
                            Intent intent = new Intent(context, PersonalInformationActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void cancle() {
                        }
                    });
            // The message text is added to the dialog after it has been built.
            TextView textView = new TextView(context);
            textView.setText("资料未完善或待审核");
            dialogHelper.addTextView(textView);

        } else {
            // Collects the payment type id, the usable amount, a fixed type of "1", the current
            // settlement type, own and limit for GetMoneyActivity.
            Bundle bundle = new Bundle();
            bundle.putString("ptid", ptid);
            bundle.putString("usable", usable);
            bundle.putString("type", "1");
            bundle.putString("settlement_type", settlementType);
            bundle.putString("own", own);
            bundle.putInt("limit", limit);
            // Hands the target activity class and the bundle to ToastUtil.startIntentPost.
            ToastUtil.startIntentPost(context, GetMoneyActivity.class, bundle);
        }
    }
    /**
     * No redraw is needed, because the value is read only when a withdrawal is opened.
     */
    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    class ViewHolder{
        public TextView totalTitleTv;
        public TextView totalNumTv;
        public TextView titleTv;
        public TextView numTv;
        private ImageView icon;
        LinearLayout getLayout;

    }
}
