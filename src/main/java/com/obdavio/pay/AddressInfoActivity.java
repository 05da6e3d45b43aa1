/*
 * Lists the user's addresses fetched from a remote service and opens AddressManageActivity to edit
 * one or to add a new one. Tapping a row sends that address's fields as string extras, and the add
 * footer sends an empty addr_id. The list is fetched again in onResume, so changes saved on the
 * edit screen appear on return.
 */
package com.obdavio.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.Address_DataList;
import com.obdavio.pay.data.Address_Info;
import com.obdavio.pay.data.NewApi;
import com.syh.pay.R;

/**
 * 地址管理*
 */
public class AddressInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView title;
    private ListView listView;

    private AddressAdapter adapter;
    private Address_DataList dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviews);
        initView();
        // onResume runs after onCreate, so on first launch the address list is requested twice.
        getData();
    }

    private void initView() {

        title = (TextView) findViewById(R.id.head_text_title);
        title.setText("我的收货地址");
        listView = (ListView) findViewById(R.id.activity_listview);
        findViewById(R.id.address_footview).setVisibility(View.VISIBLE);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList != null || dataList.getList() != null || dataList.getList().get(position) != null) {
                    Address_Info info = dataList.getList().get(position);
                    Bundle extras = new Bundle();
                    // addr_id carries the row position as text, so row 2 becomes "2"; it is not an
                    // id read from the address.
                    extras.putString("addr_id", position + "");
                    extras.putString("name", info.getName());
                    extras.putString("mobile", info.getMobile());
                    extras.putString("province", info.getProvince());
                    extras.putString("city", info.getCity());
                    extras.putString("area", info.getArea());
                    extras.putString("address", info.getAddress());

                    // defaults is "1" only for the row whose position matches getAddr_num; the
                    // edit screen uses it to check and lock its default box.
                    if (dataList.getAddr_num() == position) {
                        extras.putString("defaults", "1");
                    } else {
                        extras.putString("defaults", "0");
                    }
                    startIntentPost(AddressInfoActivity.this, AddressManageActivity.class, extras);
                }
            }
        });
    }

    private void getData() {
        RequestParam Params = new RequestParam(NewApi.Address, null, this, 97);
        RemoteClient.getInstance().request(Params, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object sender) {
                // The response object is cast to Address_DataList; when it has no list, the
                // one-argument adapter is set instead, which shows zero rows.
                dataList = (Address_DataList) sender;
                if (dataList.getList() != null && dataList != null) {
                    adapter = new AddressAdapter(AddressInfoActivity.this, dataList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new AddressAdapter(AddressInfoActivity.this);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the list keeps whatever adapter it already had, and only the error
                // text is shown.
                ShowToast(AddressInfoActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.addr_add_ll:
                Bundle extras = new Bundle();
                // An empty addr_id with defaults "0" opens the edit screen without making the
                // delete link visible and with the default box unchecked.
                extras.putString("addr_id", "");
                extras.putString("defaults", "0");
                startIntentPost(AddressInfoActivity.this, AddressManageActivity.class, extras);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refetching here picks up additions, edits and deletions made on the edit screen, which
        // finishes itself after a successful request.
        super.onResume();
        getData();
    }
}
