/*
 * Fetches goods and category data from the server with HttpHelper.httpGet and maps the JSON
 * replies into goodInfo, Category and ResultInfo objects. Every reply is read as an object with a
 * "result" holding code and msg. The list calls also read a "data" section. The singleton instance
 * holds no state, and all the work is done in static methods that do not use it.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.util.Log;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsService {
	private GoodsService() {
	}
	
	//进阶线程安全双重检查
	private static GoodsService instance;

	/**
	 * Creates the single instance under the class lock on first call. Later calls return the same
	 * object.
	 */
	public static GoodsService getInstance(){
		if(instance==null ){
			synchronized (GoodsService.class) {
				if(instance==null){
					synchronized (GoodsService.class){
						instance=new GoodsService();
					}
				}
			}
		}
		return instance;
	}
	/**
	 * Performs one GET with the caller's params. The top-level code and msg, and the data count
	 * and add_count, are copied into every goodInfo built from the list.
	 */
	public static ArrayList<goodInfo> getGoodsList(Context context,
			List<BasicNameValuePair> params) {
             ArrayList<goodInfo> goodsList = new ArrayList<goodInfo>();
		String result = HttpHelper.httpGet(context, params,
				ApiUrls.goodsProviderUrl,true);
		Log.e("provide", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getJSONObject("result").getInt("code");
			String msg = jsonObject.getJSONObject("result").getString("msg");
			// count is read as a string and compared with "0". A reply of "0" skips the list
			// entirely and returns an empty ArrayList.
			String count = jsonObject.getJSONObject("data").getString("count");
			int addCount = jsonObject.getJSONObject("data").getInt("add_count");
			
			if(!count.equals("0")){
			    
			    JSONArray  array = jsonObject.getJSONObject("data").getJSONArray("list");
			    for (int i = 0; i < array.length(); i++) {
		                JSONObject object = array.getJSONObject(i);
		                String id = object.getString("id");
		                String upid = object.getString("upid");
		                String name = object.getString("name");
		                String price = object.getString("price");
		                String stock = object.getString("stock");
		                // sale_count and commission are optional and default to "0". Every other
		                // field is required, and a missing one throws JSONException, which
		                // discards the whole list.
		                String sale_count = "0";
		                if(object.has("sale_count")){
		                    sale_count = object.getString("sale_count");
		                }
		                String desc = object.getString("desc");
		                String thumb = object.getString("thumb");
		                String img = object.getString("img");
		                int status = object.getInt("status");
		                String addtime = object.getString("addtime");
		                String is_add = object.getString("is_add");    
		                String comm = "0";
		                if(object.has("commission")){
		                    comm = object.getString("commission");
		                }
		                
		                goodInfo goodInfo = new goodInfo();
		                goodInfo.setCode(code);
		                goodInfo.setMsg(msg);
		                goodInfo.setCount(count);
		                goodInfo.setId(id);
		                goodInfo.setUpid(upid);
		                goodInfo.setName(name);
		                goodInfo.setPrice(price);
		                goodInfo.setStock(stock);
		                goodInfo.setSale_count(sale_count);
		                goodInfo.setDesc(desc);
		                goodInfo.setThumb(thumb);
		                goodInfo.setImg(img);
		                goodInfo.setStatus(status);
		                goodInfo.setAddtime(addtime);
		                goodInfo.setAddtime(addtime);
		                goodInfo.setAdd_count(addCount);
		                goodInfo.setIs_add(is_add);
		                // The commission value is stored as the brokerage.
		                goodInfo.setBrokerage(comm);
		                goodsList.add(goodInfo);
			    }	        	
			}  		
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("prode+=", e.toString());
			// A parse error returns null rather than a partial list, so callers must treat null as
			// different from an empty list.
			goodsList = null;
		}
		return goodsList;
    }

	/**
	 * 获取商品分类的列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Category> getCategoryList(Context context, List<BasicNameValuePair> params) {
		// The list always starts with a synthetic "全部商品" entry with empty id and pid and code
		// 10000. Server categories are appended after it, so index 0 never comes from the server.
		ArrayList<Category> CategoryList = new ArrayList<Category>();
		Category category = new Category();
		category.setId("");
		category.setPid("");
		category.setName("全部商品");
		category.setAddtime("");
		category.setCode(10000);
		category.setDesc("");
		category.setMsg("");
		category.setStatus("");
		CategoryList.add(category);
		
		String result = HttpHelper.httpGet(context, params,ApiUrls.goodsCategoryUrl,true);
		Log.e("Category", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getJSONObject("result").getInt("code");
			String msg = jsonObject.getJSONObject("result").getString("msg");
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String id = object.getString("id");
				String pid = object.getString("pid");
				String desc = object.getString("desc");
				String name = object.getString("name");
				String status = object.getString("status");
				String addtime = object.getString("addtime");
				Category category2 = new Category();
				category2.setId(id);
				category2 .setPid(pid);
				category2.setName(name);
				category2.setAddtime(addtime);
				category2.setCode(code);
				category2.setDesc(desc);
				category2.setMsg(msg);
				category2.setStatus(status);
				CategoryList.add(category2);
			}
		} catch (JSONException e) {
			// On a parse error, the synthetic entry and any categories parsed before the failure
			// are kept. This method never returns null.
			e.printStackTrace();
			Log.e("prode+=", e.toString());
		}
		return CategoryList;
	}

	/**
	 * 添加商品
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static ResultInfo addGoods(String id, Context context) {
		// Sends the goods id as "gid" and returns the server's code and msg. If the reply cannot
		// be parsed, the ResultInfo is returned without either being set.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("gid", id));
		String result = HttpHelper.httpGet(context, params,
				ApiUrls.goodsAddFromProviderUrl, true);
		Log.e("add", result);

		ResultInfo resultInfo = new ResultInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getJSONObject("result").getInt("code");
			String msg = jsonObject.getJSONObject("result").getString("msg");
			resultInfo.setCode(code);
			resultInfo.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}

	/**
	 * 删除商品
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static ResultInfo deleteGoods(String id, Context context) {
		// Same request and parsing shape as addGoods, against the delete URL.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("gid", id));
		String result = HttpHelper.httpGet(context, params,
				ApiUrls.goodsDeleteUrl,true);
		Log.e("del", result);

		ResultInfo resultInfo = new ResultInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getJSONObject("result").getInt("code");
			String msg = jsonObject.getJSONObject("result").getString("msg");
			resultInfo.setCode(code);
			resultInfo.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}
}
