/*
 * Collects a province/city/area choice and a street address and returns them to the caller, or
 * shows them read-only. The "flag" extra picks the mode. In edit mode, the area picker dialog
 * fills the area text and the three ids, validateInput checks both fields, and Save returns the
 * ids and address with RESULT_OK. In read-only mode, the ids come from extras and are turned into
 * names using the area.json asset, parsed with Gson into Info at startup.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.zaltatia.payment.ui.util.selectcity.City;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.zaltatia.payment.ui.util.selectcity.CitycodeUtil;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.zaltatia.payment.ui.util.selectcity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.lang.reflect.Type;
import java.util.List;

public class AdressActivity extends BaseActivity2 implements View.OnClickListener{
	
	private TextView head_text_title,areaText;
	private EditText addressInput;
	private TextView right_tv;
	private RelativeLayout areaLayout;
	private CitycodeUtil citycodeUtil;
	private Bundle extras;
	/**
	 * In edit mode these are set only by the picker's confirm, and they are returned exactly as
	 * picked.
	 */
	private String provinceId,cityId,areaId;
	/**
	 * Read from the "flag" extra, which defaults to false, so a caller that leaves it out gets the
	 * read-only screen.
	 */
	private boolean editable;
	 private Info dataInfo;
	 
	 private DialogHelper dialogUtil; 
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_activity);
		initview();
	}

	private void initview() {
		
		//解析省市区json文件
        citycodeUtil=CitycodeUtil.getSingleton();
   	    // The asset is read and parsed on every creation; in the shown code dataInfo is used only
   	    // by the read-only branch.
   	    String jsonString=FileUtil.readAssets(this,"area.json");
   	    Gson gson=new Gson();
   	    Type type = new TypeToken<Info>(){}.getType();
   	    dataInfo=gson.fromJson(jsonString, type);
   	 
		// extras is dereferenced without a null check, so the launching intent must carry a
		// bundle.
		extras=getIntent().getExtras();
		
		editable=extras.getBoolean("flag",false);
		
	     
		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		//选择所在地区
		areaLayout=(RelativeLayout)findViewById(R.id.area_rl);
		areaLayout.setOnClickListener(this);
		
		right_tv=(TextView)findViewById(R.id.right_tv);
		right_tv.setText("保存");
		right_tv.setOnClickListener(this);
		right_tv.setVisibility(View.VISIBLE);

		head_text_title=(TextView)findViewById(R.id.head_text_title);
		head_text_title.setText("所在地址");
		
		areaText=(TextView)findViewById(R.id.area_tv);
		
		addressInput=(EditText)findViewById(R.id.address_et);
		
		if(editable==false){
			
			//区域选择不能点触
			areaLayout.setClickable(false);
			
			//隐藏保存按钮
			right_tv.setVisibility(View.GONE);
			
			//地址信息不可编辑
			addressInput.setEnabled(false);
			addressInput.setText(extras.getString("address",""));
			
			//区域信息赋值
			provinceId=extras.getString("province","0");
			cityId=extras.getString("city","0");
			areaId=extras.getString("area","0");
			
			
			StringBuffer buffer=new StringBuffer();
			
			List<Province> provinceList = dataInfo.getProvince();
			// The province loop stops at its first match, but the city and area loops do not, so
			// duplicate ids would append each matching name.
			for (int i = 0; i < provinceList.size(); i++) {
				Province province = provinceList.get(i);
				if(province.getPid().equals(provinceId)){
				   buffer.append(province.getName());
				   break;
				}
			}
			
			List<City> cityList = dataInfo.getCity();
			for (int i = 0; i < cityList.size(); i++) {
				City city = cityList.get(i);
				if(city.getCid().equals(cityId)){
				   buffer.append(city.getName());
				}
			}
			
			List<Area> areaList = dataInfo.getArea();
			for (int i = 0; i < areaList.size(); i++) {
				Area area = areaList.get(i);
				if(area.getAid().equals(areaId)){
				   buffer.append(area.getName());
				}
			}
			
			// Names are joined with no separator, e.g. province A, city B and area C show as
			// "ABC".
			areaText.setText(buffer.toString());
			
		   
		}
	}
	
	
	@Override
	public void onClick(View v) {
	 switch (v.getId()) {
	case R.id.area_rl:
		
		//选择地区
		getAreaDialog();
		
		break;
		
	case R.id.right_tv:
		
		// If validation fails, a toast has already been shown and the screen stays open.
		if(validateInput()){
		   Intent intent = new Intent();
           Bundle bundle = new Bundle();
           // These keys are the same ones read in read-only mode, so a saved result can be passed
           // straight back into this screen.
           bundle.putString("province", provinceId);
           bundle.putString("city", cityId);
           bundle.putString("area", areaId);
           bundle.putString("address", addressInput.getText().toString());
           intent.putExtras(bundle);
           LogUtil.info("provinceId="+provinceId+"cityId="+cityId+"areaId="+areaId);
           setResult(RESULT_OK, intent);
           finish();
		}
		
		break;
		
	case R.id.head_img_left:
		finish();
			
		break;

	}
		
	}
	
	/**
	 * 验证输入是否有效
	 * @return
	 */
	private boolean validateInput(){
		
		boolean bret=false;
		StringUtil stringUtil=StringUtil.getInstance();
		// The area text is only filled by the picker's confirm in edit mode, so this check means
		// an area has been chosen.
		if(stringUtil.isEmpty(areaText.getText().toString())){
			Toast.makeText(AdressActivity.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
		}else if(stringUtil.isEmpty(addressInput.getText().toString())){
			Toast.makeText(AdressActivity.this, "请填写街道地址", Toast.LENGTH_SHORT).show();
		}else{
			bret=true;
		}		
			
		return bret;		
		
	}
	
	private void getAreaDialog() {
		
		View view=LayoutInflater.from(this).inflate(R.layout.citypicker, null);
		final CityPicker citypicker=(CityPicker) view.findViewById(R.id.citypicker);
		
		
		dialogUtil = new DialogHelper(this, "选择地区", 2,new DialogHelper.OnDialogClickListener() {

			@Override
			public void confirm() {
				
				// Confirm copies the picker's combined text and its three ids together; cancel
				// leaves the previous selection unchanged.
				areaText.setText(citypicker.getCity_string());
				
				provinceId=citypicker.getProvinceId();
				cityId=citypicker.getCityId();
				areaId=citypicker.getAreaId();
				LogUtil.info("provinceId="+citypicker.getProvinceId()+"cityId="+citypicker.getCityId()+"areaId="+citypicker.getAreaId());
				
				dialogUtil.dismiss();
			}

			@Override
			public void cancle() {
				dialogUtil.dismiss();
			}
			
		});
		
		// The picker view is attached after construction, through addContentView.
		dialogUtil.addContentView(view);

	}

}
