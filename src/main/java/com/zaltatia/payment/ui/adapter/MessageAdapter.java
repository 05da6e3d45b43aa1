/*
 * Displays PushMessage items for a MessageCenterActivity. An edit mode shows a select icon on each
 * row, and operations delete or mark read the selected messages. Selection lives on each
 * PushMessage through isSelect, not in the adapter, so it survives rebinding. delete, markRead and
 * markSelectedRead write their changes through SpManager before refreshing the list; delete also
 * passes the remaining messages to the activity to update its red dot.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.MessageCenterActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private ArrayList<PushMessage> messages;
    private LayoutInflater inflater;
    private boolean editMode = false;
    private Context mContext;
    // 为0时按已读/未读区分显示
    private int flag;
    /**
     * Filled only inside delete and cleared after a delete that removed something.
     */
    private ArrayList<Integer> selectedPositions;
    private ArrayList<Integer> selectedIds;
    private MessageCenterActivity activity;

    public MessageAdapter(Context context, ArrayList<PushMessage> messages,
                          int flag, boolean editmode, MessageCenterActivity activity) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        editMode = editmode;
        this.flag = flag;
        selectedIds = new ArrayList<Integer>();
        selectedPositions = new ArrayList<Integer>();
        mContext = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        // Logs on every call, and the list view calls this often.
        LogUtil.info("size:" + messages.size());
        return messages.size();
    }

    @Override
    public Object getItem(int position) {

        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.message_center_item, null);
            holder.itemTv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.selectImage = (ImageView) convertView
                    .findViewById(R.id.select_iv);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.message_content_rl);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final PushMessage message = messages.get(position);
        int type = message.getType();
        // Type 3 messages show their content as the row text; all other types show the title.
        if (type == 3) {
            holder.itemTv.setText(message.getContent());
        } else {
            holder.itemTv.setText(message.getTitle());
        }
        if (editMode) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        LogUtil.info("type:" + type + ",content:" + message.getContent()
                + ",title:" + message.getTitle());
        if (flag == 0) {
            LogUtil.info("isread:" + message.isRead());
            // Read messages get a white background and normal text; unread ones get the lanse
            // color and fake bold. Both branches set both properties, because a recycled row may
            // carry the other style.
            if (message.isRead()) {
                holder.contentLayout.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.white));
                holder.itemTv.getPaint().setFakeBoldText(false);
            } else {
                holder.contentLayout.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.lanse));
                holder.itemTv.getPaint().setFakeBoldText(true);

            }
        } else {
            // With any flag other than 0, every row uses the read style whatever its state.
            holder.contentLayout.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.white));
            holder.itemTv.getPaint().setFakeBoldText(false);

        }

        final ImageView imageView = holder.selectImage;
        if (message.isSelect()) {
            imageView.setImageResource(R.drawable.xx_icon_yx);
        } else {
            imageView.setImageResource(R.drawable.xx_icon_wx);
        }

        // Flips the message's own flag and the icon directly without notifyDataSetChanged. The
        // listener is replaced on each bind, so a recycled row toggles the message it now shows.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (message.isSelect()) {
                    imageView.setImageResource(R.drawable.xx_icon_wx);
                    message.setSelect(false);
                } else {
                    imageView.setImageResource(R.drawable.xx_icon_yx);
                    message.setSelect(true);
                }

            }
        });
        holder.timeTv.setText(DateUtil.formatTimestamp(message.getAddtime()));
        return convertView;
    }

    /**
     * Replaces the list reference and the flag, then rebinds every visible row.
     */
    public void updateMessages(ArrayList<PushMessage> messages, int flag) {
        this.messages = messages;
        this.flag = flag;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * One pass collects the selected messages and their ids (each id must parse as an int). The
     * ids go to SpManager for removal from storage, and removeAll then drops the messages from the
     * list. With no selection, nothing changes and a prompt is shown.
     */
    public void delete() {
        ArrayList<PushMessage> copy = new ArrayList<PushMessage>();
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            PushMessage message = messages.get(i);
            if (message.isSelect()) {
                count++;
                selectedIds.add(Integer.parseInt(message.getId()));
                selectedPositions.add(i);
                copy.add(message);
            }
        }
        if (count != 0) {
            SpManager.getInstance(mContext.getApplicationContext())
                    .removePushMessages(selectedIds);
            messages.removeAll(copy);
            notifyDataSetChanged();
            // Cleared so the next delete starts from empty lists.
            selectedPositions.clear();
            selectedIds.clear();
            // The activity gets the list after removal, so the red dot reflects only the remaining
            // messages.
            activity.updateRedDot(messages);
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position must be within messages. The whole list is saved, not just the changed entry.
     */
    public void markRead(int position) {
        messages.get(position).setRead(true);
        SpManager.getInstance(mContext.getApplicationContext()).savePushMessages(messages);
        notifyDataSetChanged();

    }

    /**
     * Selected messages stay selected after being marked read; the whole list is saved only when
     * at least one was selected.
     */
    public void markSelectedRead() {
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelect()) {
                count++;
                messages.get(i).setRead(true);
            }
        }
        if (count != 0) {
            SpManager.getInstance(mContext.getApplicationContext()).savePushMessages(messages);
            notifyDataSetChanged();
            Toast.makeText(mContext, "标记成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "请选择要标记的消息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches one row's widgets; contentLayout carries the read or unread background.
     */
    class MessageViewHolder {

        TextView itemTv;
        TextView timeTv;
        ImageView selectImage;
        RelativeLayout contentLayout;
    }

}
