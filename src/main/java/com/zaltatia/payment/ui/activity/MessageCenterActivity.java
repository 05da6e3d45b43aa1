/*
 * Message center with two tabs chosen by flag. Tab 0 shows push messages read from SpManager's
 * local store, and tab 1 shows a list fetched from ApiUrls.msgPushListUrl. Both tabs share one
 * list field and one MessageAdapter, which is created on the first load with data and afterwards
 * refilled through updateMessages with the current flag. A broadcast receiver, registered in
 * initViews and unregistered in onDestroy, reloads the stored messages when the
 * AppConstants.messageKey action arrives while tab 0 is showing. The header's right text toggles
 * an edit mode whose bottom bar offers mark-read and delete. Tapping an item opens
 * MessageCenterContentActivity with that item and the tab flag.
 */
package com.zaltatia.payment.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.MessageAdapter;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Loading dialog, created on the first load and reused by later loads.
     */
    private DialogHelper mDialogUtil;
    private ImageView head_img_left;
    private TextView head_text_title;
    private TextView right_tv;
    private TextView messageText, messageBottomText, subjectText, subjectBottomText;
    private TextView readText;
    private TextView deleteText;
    private LinearLayout bottomLayout;
    private RelativeLayout rela_no_network;

    private RelativeLayout rela_no_data;

    private ListView messageList;
    private MessageAdapter adapter;
    private LinearLayout messageLayout;
    private LinearLayout subjectLayout;

    /**
     * Current tab: 0 for stored messages, 1 for the fetched list. Clicks, loads and the receiver
     * check it to decide which data belongs on screen.
     */
    private int flag = 0;
    /**
     * Passed to the adapter when it is created and on every toggle. It is forced off whenever the
     * subjects tab is clicked.
     */
    private boolean editMode = false;
    /**
     * The item click handler indexes this list by position, so it must be the same list last given
     * to the adapter.
     */
    private ArrayList<PushMessage> list;
    private Context mContext;
    /**
     * Refreshes only while tab 0 is showing. On tab 1 neither list nor the adapter is touched.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (flag == 0) {

                list = SpManager.getInstance(getApplicationContext()).getPushMessages();

                // The adapter is still null if no load has produced data yet. In that case the
                // broadcast only replaces list.
                if (adapter != null) {
                    adapter.updateMessages(list, flag);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        mContext = this;
        initViews();
    }

    private void initViews() {
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setImageResource(R.drawable.previous);
        head_img_left.setOnClickListener(this);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);

        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);

        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(R.string.main_msg_center);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("编辑");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        bottomLayout.setVisibility(View.GONE);
        messageList = (ListView) findViewById(R.id.xiaoxilist);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Opening a stored message marks it read through the adapter and removes the red
                // dot from the messages tab label.
                if (flag == 0) {

                    adapter.markRead(position);
                    messageText.setCompoundDrawables(null, null, null, null);
                }
                Intent intent = new Intent(mContext, MessageCenterContentActivity.class);
                Bundle bundle = new Bundle();
                // The PushMessage is cast to Serializable for the bundle. The detail screen reads
                // it back under "message" and uses flag to choose how to show it.
                bundle.putSerializable("message", (Serializable) list.get(position));
                bundle.putInt("flag", flag);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        messageText = (TextView) findViewById(R.id.message_tv);
        messageBottomText = (TextView) findViewById(R.id.message_bottom_tv);
        subjectText = (TextView) findViewById(R.id.subject_tv);
        subjectBottomText = (TextView) findViewById(R.id.subject_bottom_tv);
        messageLayout = (LinearLayout) findViewById(R.id.message_ll);
        messageLayout.setOnClickListener(this);
        subjectLayout = (LinearLayout) findViewById(R.id.subject_ll);
        subjectLayout.setOnClickListener(this);
        readText = (TextView) findViewById(R.id.read_tv);
        readText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.delete_tv);
        deleteText.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.messageKey);
        // Registered before the first load and unregistered in onDestroy, so broadcasts arrive for
        // the activity's whole lifetime.
        registerReceiver(receiver, filter);
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete and mark-read go to the adapter. If the adapter is still null, neither button
            // does anything.
            case R.id.delete_tv:
                if (adapter != null) {
                    adapter.delete();
                }
                break;
            case R.id.message_ll:
            case R.id.message_tv:
                // Switching back to tab 0 restores the edit button and reloads from the store.
                // Clicking the tab that is already selected does nothing.
                if (flag != 0) {
                    right_tv.setVisibility(View.VISIBLE);
                    flag = 0;
                    loadMessages();
                    messageBottomText.setVisibility(View.VISIBLE);
                    subjectBottomText.setVisibility(View.GONE);
                }
                break;
            case R.id.right_tv:
                // Toggles between edit and normal mode: it swaps the header label, shows or hides
                // the bottom bar, and tells the adapter.
                if (!editMode) {
                    right_tv.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                    editMode = true;
                    if (adapter != null) {
                        adapter.setEditMode(editMode);
                    }
                } else {
                    right_tv.setText("编辑");
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                    if (adapter != null) {
                        adapter.setEditMode(editMode);
                    }
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            // The no-data view retries whichever tab is current.
            case R.id.rela_no_data:
                if (flag == 1) {
                    loadSubjects();
                } else {
                    this.loadMessages();
                }
                break;
            case R.id.subject_ll:
            case R.id.subject_tv:
                // Edit mode is cancelled on every click of the subjects tab, even when it is
                // already selected, and the edit button is hidden while it shows.
                right_tv.setText("编辑");
                bottomLayout.setVisibility(View.GONE);
                editMode = false;
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }
                if (flag != 1) {

                    right_tv.setVisibility(View.GONE);
                    flag = 1;
                    loadSubjects();

                    messageBottomText.setVisibility(View.GONE);
                    subjectBottomText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.read_tv:
                if (adapter != null) {
                    adapter.markSelectedRead();
                }
                break;

        }
    }

    private void loadSubjects() {
        rela_no_data.setVisibility(View.GONE);
        // 显示加载框
        if (mDialogUtil == null) {
            mDialogUtil = new DialogHelper(mContext);
        } else {
            mDialogUtil.show();
        }

        // This request carries no body.
        RequestParam param = new RequestParam(ApiUrls.msgPushListUrl, null, this, 33);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object object) {
                // A response that arrives after the user has switched back to tab 0 is ignored, so
                // the stored messages on screen are not replaced.
                if (flag == 1) {
                    list = (ArrayList<PushMessage>) object;

                    mDialogUtil.dismiss();

                    // A null result becomes an empty list and shows the no-data view. An empty
                    // non-null list is handed to the adapter without that view.
                    if (list == null) {
                        list = new ArrayList<PushMessage>();
                        rela_no_data.setVisibility(View.VISIBLE);
                    }

                    // The adapter is built once with the current flag and edit mode. Later loads
                    // of either tab reuse it through updateMessages.
                    if (adapter == null) {
                        adapter = new MessageAdapter(mContext, list, flag, editMode, MessageCenterActivity.this);
                        messageList.setAdapter(adapter);
                    } else {
                        adapter.updateMessages(list, flag);

                    }

                }

            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the adapter keeps its previous contents and the no-data view is made
                // visible.
                mDialogUtil.dismiss();
                rela_no_data.setVisibility(View.VISIBLE);

            }

        });
    }

    private void loadMessages() {
        rela_no_data.setVisibility(View.GONE);
        // 显示加载框
        if (mDialogUtil == null) {
            mDialogUtil = new DialogHelper(mContext);
        } else {
            mDialogUtil.show();
        }

        // Stored messages are read synchronously, so the dialog is dismissed again within this
        // same call.
        list = SpManager.getInstance(getApplicationContext()).getPushMessages();
        // This path only adds the red dot when the store reports unread messages. Removing it is
        // left to item clicks and updateRedDot.
        if (!SpManager.getInstance(getApplicationContext()).isRead()) {
            Drawable drawableTop = getResources().getDrawable(R.drawable.point_sel_red);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            messageText.setCompoundDrawables(null, null, drawableTop, null);
        }
        mDialogUtil.dismiss();
        // For an empty store, the no-data view is shown and an existing adapter is emptied.
        if (list == null || list.size() == 0) {
            rela_no_data.setVisibility(View.VISIBLE);
            list = new ArrayList<PushMessage>();
            if (adapter != null) {
                adapter.updateMessages(list, flag);
            }
        } else {
            if (adapter == null) {
                adapter = new MessageAdapter(mContext, list, flag, editMode, this);
                messageList.setAdapter(adapter);
            } else {
                adapter.updateMessages(list, flag);
            }
        }
    }

    /**
     * The dot follows SpManager's read state: it is shown when isRead() is false and removed when
     * it is true.
     */
    public void updateRedDot(ArrayList<PushMessage> list) {
        if (!SpManager.getInstance(mContext).isRead()) {
            Drawable drawableTop = getResources().getDrawable(R.drawable.point_sel_red);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            messageText.setCompoundDrawables(null, null, drawableTop, null);
        } else {
            messageText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }
}
