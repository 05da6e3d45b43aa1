/*
 * Sends the app's form requests and loads images through one lazily created singleton, and reports
 * results through the ResultCallback2 interface declared at the end. The integer flag carried by
 * each RequestParam links the two large switches. buildParams uses it to choose which fields of
 * getParams() go into the f object handed to a_2. parseResponse uses the same flag to pick the
 * Gson type for the reply and to decide which part of it reaches onSuccess. loadBitmap checks
 * BitmapLruCache on the calling thread, then passes the file-cache lookup and any download to a
 * pool of five threads, whose results return to the caller through the shared handler.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.ADInfo;
import com.zaltatia.payment.ui.info.Account_Info;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.AddChild;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.AddNewOrderInfo;
import com.zaltatia.payment.ui.info.AddOrderFTFInfo;
import com.zaltatia.payment.ui.info.AreaInfo;
import com.zaltatia.payment.ui.info.BankCardToNameInfo;
import com.zaltatia.payment.ui.info.BankCardToNameParams;
import com.zaltatia.payment.ui.info.BankInfo;
import com.zaltatia.payment.ui.info.BankListInfo;
import com.zaltatia.payment.ui.info.BillInfo;
import com.zaltatia.payment.ui.info.CashInfo;
import com.zaltatia.payment.ui.info.CashListInfo;
import com.zaltatia.payment.ui.info.Cash_Detail;
import com.zaltatia.payment.ui.info.CommissionInfo;
import com.zaltatia.payment.ui.info.ContentData;
import com.zaltatia.payment.ui.info.ContentInfo;
import com.zaltatia.payment.ui.info.ElecSignResultInfo;
import com.zaltatia.payment.ui.info.ErWeiMa_Index_Result;
import com.zaltatia.payment.ui.info.ExpressInfo;
import com.zaltatia.payment.ui.info.FeedBack;
import com.zaltatia.payment.ui.info.FileInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodSize;
import com.zaltatia.payment.ui.info.GoodsInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodParam;
import com.zaltatia.payment.ui.info.ImproveInformation;
import com.zaltatia.payment.ui.info.IncomeInfo;
import com.zaltatia.payment.ui.info.Level_free;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.Logistics_express;
import com.zaltatia.payment.ui.info.Logistics_noInfo;
import com.zaltatia.payment.ui.info.LowUser;
import com.zaltatia.payment.ui.info.LowUserInfo;
import com.zaltatia.payment.ui.info.LowerMerchantInfo;
import com.zaltatia.payment.ui.info.MyBranchOfficeInfo;
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.MyCustomerInfo;
import com.zaltatia.payment.ui.info.MyMarketInfo;
import com.zaltatia.payment.ui.info.MyPushMessage;
import com.zaltatia.payment.ui.info.OrderData;
import com.zaltatia.payment.ui.info.OrderFtfInfo;
import com.zaltatia.payment.ui.info.OrderListInfo;
import com.zaltatia.payment.ui.info.OrderShopInfo;
import com.zaltatia.payment.ui.info.OrderShopListInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.PayInfo;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.PaySmsInfo;
import com.zaltatia.payment.ui.info.PhotoInfo;
import com.zaltatia.payment.ui.info.ProviderInfo;
import com.zaltatia.payment.ui.info.ProviderShopInfo;
import com.zaltatia.payment.ui.info.PushMessageInfo;
import com.zaltatia.payment.ui.info.QR_PayUrl_Data;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.QR_QueryResult_Data;
import com.zaltatia.payment.ui.info.QR_QueryResult_Info;
import com.zaltatia.payment.ui.info.RateInfo;
import com.zaltatia.payment.ui.info.Rate_adInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RelationData;
import com.zaltatia.payment.ui.info.RelationInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.Serial_NoInfo;
import com.zaltatia.payment.ui.info.Shop;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.SplitInfo;
import com.zaltatia.payment.ui.info.T0_BindOrUnbindMat_Info;
import com.zaltatia.payment.ui.info.T0_BindOrUnbindMat_Result;
import com.zaltatia.payment.ui.info.T0_ListMat_Info;
import com.zaltatia.payment.ui.info.T0_ListMat_Result;
import com.zaltatia.payment.ui.info.T0_Request_Cash_Info;
import com.zaltatia.payment.ui.info.T0_Request_Cash_Result;
import com.zaltatia.payment.ui.info.T0_TradQuery_Info;
import com.zaltatia.payment.ui.info.T0_TradQuery_Result;
import com.zaltatia.payment.ui.info.T0_TradQuery_Result_Error;
import com.zaltatia.payment.ui.info.UpdataAppInfo;
import com.zaltatia.payment.ui.info.UpdataAppParams;
import com.zaltatia.payment.ui.info.UpdateOrderInfo;
import com.zaltatia.payment.ui.info.UpgradeInfo;
import com.zaltatia.payment.ui.info.Upgrade_Ddeposit_info;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.sendInfo;
import com.zaltatia.payment.ui.info.spotStatusInfo;
import com.c.a.a.a_2;
import com.c.a.a.c_2;
import com.c.a.a.f;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdavio.pay.data.AD_DataParam;
import com.obdavio.pay.data.Address_EditResult;
import com.obdavio.pay.data.Address_Info;
import com.obdavio.pay.data.Address_Result;
import com.obdavio.pay.data.BrandsCategory_Result;
import com.obdavio.pay.data.Classify_Result;
import com.obdavio.pay.data.CountsInfo;
import com.obdavio.pay.data.GoodsO2O_Area_Info;
import com.obdavio.pay.data.GoodsO2O_Area_Result;
import com.obdavio.pay.data.GoodsO2O_Category_Result;
import com.obdavio.pay.data.GoodsO2O_Data_Result;
import com.obdavio.pay.data.GoodsO2O_Info;
import com.obdavio.pay.data.JinRong_Index_Result;
import com.obdavio.pay.data.Main_AT_ResuIt;
import com.obdavio.pay.data.Main_Index_Result;
import com.obdavio.pay.data.OrderFtfInfoFc;
import com.obdavio.pay.data.OrderListInfooto;
import com.obdavio.pay.data.Order_Operate_Info;
import com.obdavio.pay.data.Order_Operate_Result;
import com.obdavio.pay.data.Order_baseInfo_fc;
import com.obdavio.pay.data.Order_baseInfo_oto;
import com.obdavio.pay.data.RebateDetail_Info;
import com.obdavio.pay.data.RebateDetail_Result;
import com.obdavio.pay.data.RebateGoodsInfo;
import com.obdavio.pay.data.RebateGoods_Result;
import com.obdavio.pay.data.Shop_Goods_Data_Result;
import com.obdavio.pay.data.Shop_Goods_Info;
import com.obdavio.pay.data.Sorce_Comm_Info;
import com.obdavio.pay.data.Sorce_Goods_Result;
import com.obdavio.pay.data.YouHuiInfo;
import com.leon.commons.util.NetworkUtils;
import com.syh.pay.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared instance holds the image thread pool and the handler that delivers image results.
 * request keeps no state between calls apart from this singleton.
 */
public class RemoteClient
{
    /**
     * Holds the single shared instance. It is volatile so that a thread reading it outside the
     * lock in getInstance sees a fully constructed object once another thread has published it.
     */
    private static volatile RemoteClient instance;

    /**
     * Unpacks messages posted by the image-loading threads. msg.obj is a HashMap whose "object"
     * entry is the caller's ResultCallback2 and whose "message" entry is a Bitmap when msg.what is
     * MSG_SUCCESS and an error String when it is MSG_FAILURE.
     */
    private Handler.Callback callback;

    /**
     * Built with the Handler constructor that takes no Looper, so it binds to the Looper of
     * whichever thread first runs getInstance. Image results posted from pool threads are
     * delivered on that thread, and construction fails on a thread that has no Looper.
     */
    private Handler handler;

    /**
     * Runs the file-cache lookup and the download for each loadBitmap miss. With a fixed size of
     * five, at most five images are processed at once, and further submissions wait in the pool's
     * queue.
     */
    private ExecutorService threadPool;

    /**
     * These are the two msg.what values. Being final with constant initializers, they are
     * compile-time constants, which is what allows them to appear as case labels inside
     * handleMessage.
     */
    private final int MSG_FAILURE = 0;

    private final int MSG_SUCCESS = 1;

    /**
     * Private, so instances come only from getInstance. It wires callback into handler and starts
     * the pool, so the thread that first reaches this constructor decides where image callbacks
     * run.
     */
    private RemoteClient()
    {
        callback = new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // This cast relies on every sender placing a HashMap<String, Object> in msg.obj,
                // as both the pool task in loadBitmap and downloadBitmap do.
                HashMap<String, Object> rspInfo = (HashMap<String, Object>) msg.obj;
                ResultCallback2 resultCallback = (ResultCallback2) rspInfo.get("object");
                // The type of the "message" entry follows msg.what: a String for failure and a
                // Bitmap for success. The two casts below must stay paired with the codes the
                // senders set, or a ClassCastException is thrown on the handler's thread.
                switch (msg.what)
                {
                    case MSG_FAILURE:
                        resultCallback.onFailure((String) rspInfo.get("message"));
                        break;

                    case MSG_SUCCESS:
                        resultCallback.onSuccess((Bitmap) rspInfo.get("message"));
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage, which adds
                // nothing for a plain Handler like this one.
                return false;
            }
        };
        handler = new Handler(callback);

        // Five threads bound the number of simultaneous file reads and downloads. Extra image
        // requests queue rather than being rejected.
        threadPool = Executors.newFixedThreadPool(5);
    }

    /**
     * Uses double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RemoteClient getInstance()
    {
        if (instance == null)
        {
            synchronized (RemoteClient.class)
            {
                if (instance == null)
                {
                    synchronized (RemoteClient.class)
                    {
                        instance = new RemoteClient();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 发送请求
     *
     * @param param          请求参数
     * @param resultCallback 请求结果的回调
     */
    public void request(final RequestParam param, final ResultCallback2 resultCallback)
    {
        if (param == null || param.getUrl() == null)
        {
        }
        // A new a_2 is made for every call, so its timeout setting of 30000 (30 * 1000) applies to
        // this request only and nothing is shared between requests.
        final a_2 client = new a_2();
        client.setTimeout(30 * 1000);
        // The context comes from the request parameters. It is needed both for the network check
        // and to look up the failure string, so param and its context must be non-null.
        final Context context = param.getContext();
        // When no network is available, no a_2 call is made and onFailure runs synchronously on
        // the calling thread before request returns.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // buildParams runs here, before the call. It turns the flag and getParams() into the f
            // object sent with the URL, so any ClassCastException from a mismatched parameter type
            // is raised in the caller's thread.
            client.a(param.getContext(), param.getUrl(), buildParams(param), new c_2()
            {
                @Override
                public void am(String response)
                {
                    parseResponse(param.getFlag(), resultCallback, response);
                }

                @Override
                public void a(Throwable e, String errorResponse)
                {
                    resultCallback.onFailure(context.getResources().getString(R.string.connet_host_fail));
                }
            });
        }
        else
        {
            resultCallback.onFailure(context.getResources().getString(R.string.connet_host_fail));
        }
    }

    /**
     * 根据url地址获取图片
     *
     * @param url            图片的url地址
     * @param context        上下文，主要用于网络判断
     * @param resultCallback 结果回调
     */
    public void loadBitmap(final String url, final Context context, final ResultCallback2 resultCallback)
    {
        // The in-memory cache is checked on the calling thread. A hit calls onSuccess immediately
        // without going through the handler, so the callback can run before loadBitmap returns and
        // on the caller's own thread.
        Bitmap bitmap = BitmapLruCache.getInstance().get(url);
        LogUtil.info("MemoryCache:" + bitmap);
        if (bitmap == null)
        {
            // Misses are moved to the pool so that the disk read and any download stay off the
            // calling thread.
            threadPool.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    // A fresh Message and map for each task keep concurrent loads from sharing
                    // state. The callback travels inside the map so handleMessage knows which
                    // caller to notify.
                    Message msg = new Message();
                    HashMap<String, Object> rspInfo = new HashMap<>();
                    rspInfo.put("object", resultCallback);
                    // This is the second cache level, looked up with the same url key used for the
                    // memory cache.
                    Bitmap bitmap = ImageFileCache.getInstance().loadCachedBitmap(url);
                    LogUtil.info("FileCachec:" + bitmap);
                    if (bitmap == null)
                    {
                        // 网络下载
                        if (NetworkUtils.isNetworkAvailable(context))
                        {
                            downloadBitmap(url, context, resultCallback);
                        }
                        else
                        {
                            // Without a network, the failure string is posted through the handler,
                            // so it arrives on the handler's thread like the other pool results
                            // rather than on the pool thread.
                            msg.what = MSG_FAILURE;
                            rspInfo.put("message", context.getResources().getString(R.string.connet_host_fail));
                            msg.obj = rspInfo;
                            handler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        // A file-cache hit is delivered through the handler as a success carrying
                        // the decoded Bitmap.
                        msg.what = MSG_SUCCESS;
                        rspInfo.put("message", bitmap);
                        msg.obj = rspInfo;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
        else
        {
            // A memory hit is reported directly, so no message or pool task is involved.
            resultCallback.onSuccess(bitmap);
        }
    }

    /**
     * Called only from a pool task, so it may block. It fetches url with a GET, decodes the image
     * down-sampled toward 480 by 800, stores it in both caches and posts the Bitmap. A non-200
     * status, an undecodable body and any exception all post the same failure text, so callers
     * cannot tell them apart.
     */
    private void downloadBitmap(String url, Context context, ResultCallback2 resultCallback)
    {
        Message msg = new Message();
        HashMap<String, Object> rspInfo = new HashMap<>();
        rspInfo.put("object", resultCallback);
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // The 6000 ms limit covers connection setup, not the reading of the body.
            conn.setConnectTimeout(6000);
            // getResponseCode sends the request and waits for the status. Any code other than
            // exactly 200, including other 2xx codes, takes the failure branch.
            if (conn.getResponseCode() == 200)
            {
                InputStream inputStream = conn.getInputStream();

                // The whole body is buffered because BitmapFactory reads it twice, once for the
                // bounds and once for the pixels, which a single pass over the stream cannot
                // provide.
                byte[] bytes = readStream(inputStream);

                // 计算inSampleSize
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sampling factor can be chosen before any memory is committed.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // calculateInSampleSize picks the reduction against a 480 by 800 target. The
                // decoder then keeps one pixel in N along each axis, so with a value of 2 a 1920
                // by 1080 image decodes at 960 by 540, using a quarter of the memory.
                options.inSampleSize = BitmapCompressor.calculateInSampleSize(options, 480, 800);
                // This flag must be reset, or the second decode would again return only bounds and
                // yield a null bitmap.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // decodeByteArray returns null for data it cannot decode, and that case is
                // reported as a download failure.
                if (bitmap != null)
                {
                    // Both caches are filled before the message is posted, under the same url key
                    // that loadBitmap looks up first.
                    BitmapLruCache.getInstance().put(url, bitmap);
                    ImageFileCache.getInstance().saveBitmapToCache(bitmap, url);
                    LogUtil.info("获取图片成功");
                    rspInfo.put("message", bitmap);
                    msg.what = MSG_SUCCESS;
                    msg.obj = rspInfo;
                    handler.sendMessage(msg);
                }
                else
                {
                    rspInfo.put("message", "下载图片失败");
                    msg.what = MSG_FAILURE;
                    msg.obj = rspInfo;
                    handler.sendMessage(msg);
                }
            }
            else
            {
                rspInfo.put("message", "下载图片失败");
                msg.what = MSG_FAILURE;
                msg.obj = rspInfo;
                handler.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            // This path covers a malformed url, I/O errors, and a url whose connection is not an
            // HttpURLConnection, which fails the cast. The caller receives only the fixed failure
            // text.
            rspInfo.put("message", "下载图片失败");
            msg.what = MSG_FAILURE;
            msg.obj = rspInfo;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
        finally
        {
            // The null check handles failures in new URL or openConnection, where conn was never
            // assigned.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies the stream into a byte array in chunks of up to 1024 bytes and closes the input
     * afterwards. For a 2500-byte body, the reads return at most 1024 bytes each, the loop writes
     * exactly the len bytes each read returned, and it stops when read gives -1.
     */
    private byte[] readStream(InputStream inputStream) throws IOException
    {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1)
        {
            bos.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
        // returns every collected byte.
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * 根据请求参数构建请求参数包
     */
    private f buildParams(RequestParam param)
    {
        f requestParams = new f();
        switch (param.getFlag())
        {
            // No authentication is added. getParams() is the mobile number String itself, with no
            // wrapper object.
            case 0:
                String mobile = (String) param.getParams();
                requestParams.put("mobile", mobile);
                break;
            // Registration sends six RegisterInfo fields without auth, since no login exists yet.
            // invite_mobile, lfid and type go along with the credentials and the code.
            case 1:
                RegisterInfo registerInfo = (RegisterInfo) param.getParams();
                requestParams.put("mobile", registerInfo.getMobile());
                requestParams.put("password", registerInfo.getPassword());
                requestParams.put("code", registerInfo.getCode());
                requestParams.put("invite_mobile", registerInfo.getInvite_mobile());
                requestParams.put("lfid", registerInfo.getLfid());
                requestParams.put("type", registerInfo.getType());
                break;
            // Login reuses RegisterInfo but sends only mobile and password. The reply is parsed as
            // LoginInfo under this same flag.
            case 2:
                RegisterInfo loginInfo = (RegisterInfo) param.getParams();
                requestParams.put("mobile", loginInfo.getMobile());
                requestParams.put("password", loginInfo.getPassword());
                break;
            // Flags 3 and 4 carry no payload of their own. Only the context is read, so
            // getParams() is ignored and may even be null.
            case 3:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 4:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Flags 5 and 6 both send a single lfid taken from a RegisterInfo next to the auth
            // fields. Their replies are parsed as RateInfo and UpgradeInfo respectively.
            case 5:
                addAuthParams(param.getContext(), requestParams);
                RegisterInfo addchild = (RegisterInfo) param.getParams();
                requestParams.put("lfid", addchild.getLfid());
                break;
            case 6:
                addAuthParams(param.getContext(), requestParams);
                RegisterInfo relen = (RegisterInfo) param.getParams();
                requestParams.put("lfid", relen.getLfid());
                break;
            // Shop creation fills logo and background from getLogoURL and getBackgroundURL,
            // whereas flag 35 uses getLogo and getBackground for the same keys.
            case 7:
                addAuthParams(param.getContext(), requestParams);
                ShopInfo shopInfo = (ShopInfo) param.getParams();
                requestParams.put("name", shopInfo.getName());
                requestParams.put("weixin", shopInfo.getWeixin());
                requestParams.put("logo", shopInfo.getLogoURL());
                requestParams.put("background", shopInfo.getBackgroundURL());
                break;

            // The size list is not sent as repeated fields. Gson serializes it into one JSON array
            // string, and the TypeToken supplies the ArrayList<GoodSize> element type. A list of
            // two GoodSize objects therefore becomes a single "size" value holding a two-element
            // JSON array.
            case 8:
                addAuthParams(param.getContext(), requestParams);
                GoodListInfo info = (GoodListInfo) param.getParams();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<GoodSize>>()
                {
                }.getType();
                String jsonArray = gson.toJson(info.getSize(), listType);
                requestParams.put("name", info.getName());
                requestParams.put("desc", info.getDesc());
                requestParams.put("size", jsonArray);
                // Here gcid is filled from getId, while flag 32 takes gcid from getGcid and uses
                // getId for gid.
                requestParams.put("gcid", info.getId());
                requestParams.put("status", info.getStatus());
                requestParams.put("thumb", info.getThumb());
                requestParams.put("img", info.getImg());
                requestParams.put("market_price", info.getMarket_price());
                // Appending an empty string turns freight into its string form before it is put,
                // as is also done for several numeric fields below.
                requestParams.put("freight", info.getFreight() + "");
                break;
            // Paged listing: the status filter plus page number p, both read from a GoodListInfo.
            case 9:
                addAuthParams(param.getContext(), requestParams);
                GoodListInfo info2 = (GoodListInfo) param.getParams();
                requestParams.put("status", info2.getStatus());
                requestParams.put("p", info2.getP());
                break;
            // Flag 13 sends the same four fields, status, p, type and keywords, from the same
            // Order_baseInfo type, only in a different order.
            case 10:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order_c = (Order_baseInfo) param.getParams();
                requestParams.put("status", order_c.getStatus());
                requestParams.put("p", order_c.getP());
                requestParams.put("type", order_c.getType());
                requestParams.put("keywords", order_c.getKeywords());
                break;
            // Flags 11, 14, 65 and 69 each send just sn from an Order_baseInfo. They differ only
            // in the reply type parseResponse applies.
            case 11:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order_s = (Order_baseInfo) param.getParams();
                requestParams.put("sn", order_s.getSn());
                break;
            // Sends money, message, ptid and name. The reply is parsed as AddOrderFTFInfo and its
            // data object is returned.
            case 12:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo sorder = (Order_baseInfo) param.getParams();
                requestParams.put("money", sorder.getMoney());
                requestParams.put("message", sorder.getMessage());
                requestParams.put("ptid", sorder.getPtid());
                requestParams.put("name", sorder.getName());
                break;
            case 13:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order = (Order_baseInfo) param.getParams();
                requestParams.put("status", order.getStatus());
                requestParams.put("keywords", order.getKeywords());
                requestParams.put("type", order.getType());
                requestParams.put("p", order.getP());
                break;
            case 14:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order2 = (Order_baseInfo) param.getParams();
                requestParams.put("sn", order2.getSn());
                break;
            case 15:
                addAuthParams(param.getContext(), requestParams);
                IncomeInfo income = (IncomeInfo) param.getParams();
                requestParams.put("type", income.getType());
                break;
            // Sends four Account_cashInfo fields for a paged query. The reply yields the list
            // inside CashListInfo's data.
            case 16:
                addAuthParams(param.getContext(), requestParams);
                Account_cashInfo cash_l = (Account_cashInfo) param.getParams();
                requestParams.put("ptid", cash_l.getPtid());
                requestParams.put("ctid", cash_l.getCtid());
                requestParams.put("status", cash_l.getStatus());
                requestParams.put("p", cash_l.getP());
                break;
            case 17:
                addAuthParams(param.getContext(), requestParams);
                Account_cashInfo cash_s = (Account_cashInfo) param.getParams();
                requestParams.put("ptid", cash_s.getPtid());
                requestParams.put("ctid", cash_s.getCtid());
                requestParams.put("money", cash_s.getMoney());
                // doRight is left out entirely when null rather than sent empty, so the server
                // sees the key only when the caller has set it.
                if (cash_s.getDoRight() != null)
                {
                    requestParams.put("doRight", cash_s.getDoRight());
                }
                break;
            // Sends three PayParams fields, with order_type turned into a string. Flags 19 and 63
            // send these same three plus six card fields.
            case 18:
                addAuthParams(param.getContext(), requestParams);
                PayParams orderParams = (PayParams) param.getParams();
                requestParams.put("mobile", orderParams.getMobile());
                requestParams.put("order_sn", orderParams.getOrder_sn());
                requestParams.put("order_type", orderParams.getOrder_type() + "");
                break;
            // credit_time is filled from getCredit_year and name from getCard_name. Flag 63 sends
            // exactly the same nine fields from the same type.
            case 19:
                addAuthParams(param.getContext(), requestParams);
                PayParams params = (PayParams) param.getParams();
                requestParams.put("mobile", params.getMobile());
                requestParams.put("order_sn", params.getOrder_sn());
                requestParams.put("order_type", params.getOrder_type() + "");
                requestParams.put("credit_no", params.getCredit_no());
                requestParams.put("credit_time", params.getCredit_year());
                requestParams.put("credit_cvv", params.getCredit_cvv());
                requestParams.put("card_no", params.getCard_no());
                requestParams.put("name", params.getCard_name());
                requestParams.put("code", params.getCode());
                break;

            // Flags 20 and 21 send only the auth fields. Their replies are parsed as PayInfo and
            // CashInfo.
            case 20:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 21:
                addAuthParams(param.getContext(), requestParams);
                break;
            // os is always the literal "1", regardless of the parameters. Only version_code comes
            // from UpdataAppParams.
            case 22:
                addAuthParams(param.getContext(), requestParams);
                UpdataAppParams updataAppParams = (UpdataAppParams) param.getParams();
                requestParams.put("version_code", updataAppParams.getVersion_code());
                requestParams.put("os", "1");
                break;
            // type is turned into a string, and the file is handed to f's b method under the key
            // file. If b throws FileNotFoundException, the error is logged and buildParams still
            // returns the object holding the fields put so far.
            case 23:
                addAuthParams(param.getContext(), requestParams);
                UploadFile file = (UploadFile) param.getParams();
                requestParams.put("type", file.getType() + "");
                try
                {
                    requestParams.b("file", file.getFile());
                }
                catch (FileNotFoundException e)
                {
                    LogUtil.error("上传的文件没有找到");
                    e.printStackTrace();
                }
                break;
            // Sends only the auth fields. The reply is parsed as RelationData, and the list inside
            // its data is returned.
            case 24:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Sends lfid and page p from a RegisterInfo. The reply yields the list inside
            // LowerMerchantInfo's data.
            case 25:
                addAuthParams(param.getContext(), requestParams);
                RegisterInfo relation = (RegisterInfo) param.getParams();
                requestParams.put("lfid", relation.getLfid());
                requestParams.put("p", relation.getP());
                break;
            // Sent without auth. It carries mobile, code and password, the same RegisterInfo
            // fields as registration minus invite_mobile, lfid and type.
            case 26:
                RegisterInfo loginInfo5 = (RegisterInfo) param.getParams();
                requestParams.put("mobile", loginInfo5.getMobile());
                requestParams.put("code", loginInfo5.getCode());
                requestParams.put("password", loginInfo5.getPassword());
                break;
            // Sends eleven ImproveInformation fields. card_back is read through getCard__back,
            // with the getter name as it stands. The reply is parsed as LoginInfo, the same way as
            // login.
            case 27:
                addAuthParams(param.getContext(), requestParams);
                ImproveInformation improveInformation = (ImproveInformation) param.getParams();
                requestParams.put("name", improveInformation.getName());
                requestParams.put("card_no", improveInformation.getCard_no());
                requestParams.put("bank", improveInformation.getBank());
                requestParams.put("bank_name", improveInformation.getBank_name());
                requestParams.put("bank_no", improveInformation.getBank_no());
                requestParams.put("bank_address", improveInformation.getBank_address());
                requestParams.put("card_front", improveInformation.getCard_front());
                requestParams.put("card_back", improveInformation.getCard__back());
                requestParams.put("card_hand", improveInformation.getCard_hand());
                requestParams.put("bank_hand", improveInformation.getBank_hand());
                requestParams.put("video", improveInformation.getVideo());
                break;
            // Flags 28 and 29 send only the auth fields.
            case 28:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 29:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Sends only the goods id, under the key gid.
            case 31:
                addAuthParams(param.getContext(), requestParams);
                GoodListInfo goodinfo = (GoodListInfo) param.getParams();
                requestParams.put("gid", goodinfo.getId());
                break;
            // Unlike flag 8, this sends gid and price and takes gcid from getGcid. The size list
            // is serialized to a JSON string in the same way.
            case 32:
                addAuthParams(param.getContext(), requestParams);
                GoodListInfo goodInfo2 = (GoodListInfo) param.getParams();
                requestParams.put("gid", goodInfo2.getId());
                requestParams.put("img", goodInfo2.getImg());
                requestParams.put("name", goodInfo2.getName());
                Gson gson2 = new Gson();
                Type listType2 = new TypeToken<ArrayList<GoodSize>>()
                {
                }.getType();
                String jsonArray2 = gson2.toJson(goodInfo2.getSize(), listType2);
                requestParams.put("size", jsonArray2);
                requestParams.put("desc", goodInfo2.getDesc());
                requestParams.put("price", goodInfo2.getPrice());
                requestParams.put("gcid", goodInfo2.getGcid());
                requestParams.put("status", goodInfo2.getStatus());
                requestParams.put("thumb", goodInfo2.getThumb());
                requestParams.put("market_price", goodInfo2.getMarket_price());
                requestParams.put("freight", goodInfo2.getFreight() + "");
                break;
            // Flags 30 and 33 send only the auth fields. Their replies yield the lists inside
            // Level_free and PushMessageInfo data.
            case 30:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 33:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Sends content, mobile and type from a FeedBack.
            case 34:
                addAuthParams(param.getContext(), requestParams);
                FeedBack fb = (FeedBack) param.getParams();
                requestParams.put("content", fb.getContent());
                requestParams.put("mobile", fb.getMobile());
                requestParams.put("type", fb.getType());
                break;
            // Besides the name and images, this sends the address parts and order_close_time.
            case 35:
                addAuthParams(param.getContext(), requestParams);
                ShopInfo shopInfo2 = (ShopInfo) param.getParams();
                requestParams.put("name", shopInfo2.getName());
                requestParams.put("weixin", shopInfo2.getWeixin());
                requestParams.put("logo", shopInfo2.getLogo());
                requestParams.put("background", shopInfo2.getBackground());
                requestParams.put("province", shopInfo2.getProvince());
                requestParams.put("city", shopInfo2.getCity());
                requestParams.put("area", shopInfo2.getArea());
                requestParams.put("address", shopInfo2.getAddress());
                requestParams.put("order_close_time", shopInfo2.getOrder_close_time());
                // commission_rate_total is added only when market_status equals 1. The three rate
                // values are logged in that branch, but only the total is sent.
                if (shopInfo2.getMarket_status() == 1)
                {
                    LogUtil.info("commission_rate_total=" + shopInfo2.getCommission_rate_total());
                    LogUtil.info("commission_rate_zj=" + shopInfo2.getCommission_rate_zj());
                    LogUtil.info("commission_rate_cj=" + shopInfo2.getCommission_rate_cj());
                    requestParams.put("commission_rate_total", shopInfo2.getCommission_rate_total() + "");
                }
                LogUtil.info("market_status=" + shopInfo2.getMarket_status());
                // market_status is always sent, converted to a string, whichever branch was taken
                // above.
                requestParams.put("market_status", shopInfo2.getMarket_status() + "");
                break;
            // Sends only skey, read from a ContentData cast inline.
            case 36:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("skey", ((ContentData) param.getParams()).getSkey());
                break;
            // Flags 37 and 38 send identical ctid and money fields from Account_cashInfo. Both
            // replies are read as RcodeInfo.
            case 37:
                addAuthParams(param.getContext(), requestParams);
                Account_cashInfo getCach = (Account_cashInfo) param.getParams();
                requestParams.put("ctid", getCach.getCtid());
                requestParams.put("money", getCach.getMoney());
                break;
            case 38:
                addAuthParams(param.getContext(), requestParams);
                Account_cashInfo cah = (Account_cashInfo) param.getParams();
                requestParams.put("ctid", cah.getCtid());
                requestParams.put("money", cah.getMoney());
                break;
            // adType comes from AD_DataParam, while class is always the literal "1".
            case 39:
                addAuthParams(param.getContext(), requestParams);
                AD_DataParam adinfo = (AD_DataParam) param.getParams();
                requestParams.put("adType", adinfo.getAdType());
                requestParams.put("class", "1");
                break;
            // Sends only the auth fields. The reply yields the list inside BankInfo's data.
            case 40:
                addAuthParams(param.getContext(), requestParams);
                break;
            // As with flag 0, the String parameter is the mobile number itself, and no auth is
            // added.
            case 41:
                requestParams.put("mobile", (String) param.getParams());
                break;
            // Sends only the auth fields. The reply yields the list inside ProviderShopInfo's
            // data.
            case 44:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Flags 45, 46 and 47 all send getParams() as a String under upid. The order of case
            // labels in a switch has no effect on which one matches.
            case 47:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("upid", (String) param.getParams());
                break;
            case 45:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("upid", (String) param.getParams());
                break;
            case 46:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("upid", (String) param.getParams());
                break;
            // Flags 48 and 49 send only the auth fields.
            case 48:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 49:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Sends the two Logistics_noInfo values, logistics and logistics_no.
            case 50:
                addAuthParams(param.getContext(), requestParams);
                Logistics_noInfo loi = (Logistics_noInfo) param.getParams();
                requestParams.put("logistics", loi.getLogistics());
                requestParams.put("logistics_no", loi.getLogistics_no());
                break;
            // Sends sn plus logistics and logistics_no from a sendInfo.
            case 51:
                addAuthParams(param.getContext(), requestParams);
                sendInfo send = (sendInfo) param.getParams();
                requestParams.put("sn", send.getSn());
                requestParams.put("logistics", send.getLogistics());
                requestParams.put("logistics_no", send.getLogistics_no());
                break;
            // The page is read from getPage but sent under p. The search key here is keyword, in
            // the singular.
            case 52:
                addAuthParams(param.getContext(), requestParams);
                LowUser user = (LowUser) param.getParams();
                requestParams.put("type", user.getType());
                requestParams.put("area_id", user.getArea_id());
                requestParams.put("p", user.getPage());
                requestParams.put("keyword", user.getKeyword());
                break;
            // Sends only the auth fields. The reply's AreaInfo data object is returned.
            case 55:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Creating a sub-account sends login credentials and identity fields in one request.
            // card_no comes from getCard, and unlike flag 27 there is no bank_hand.
            case 56:
                addAuthParams(param.getContext(), requestParams);
                AddChild addchid = (AddChild) param.getParams();
                requestParams.put("mobile", addchid.getMobile());
                requestParams.put("password", addchid.getPassword());
                requestParams.put("code", addchid.getCode());
                requestParams.put("lfid", addchid.getLfid());
                requestParams.put("name", addchid.getName());
                requestParams.put("card_no", addchid.getCard());
                requestParams.put("bank", addchid.getBank());
                requestParams.put("bank_name", addchid.getBank_name());
                requestParams.put("bank_no", addchid.getBank_no());
                requestParams.put("bank_address", addchid.getBank_address());
                requestParams.put("card_front", addchid.getCard_front());
                requestParams.put("card_back", addchid.getCard_back());
                requestParams.put("card_hand", addchid.getCard_hand());
                requestParams.put("video", addchid.getVideo());
                break;
            // Sends only the auth fields. The reply yields the list inside BankListInfo's data.
            case 57:
                addAuthParams(param.getContext(), requestParams);
                break;
            // credit_time is filled from getCredit_tiem, with the getter name as it stands. Flag
            // 64 sends the same nine fields. Unlike flags 19 and 63, money is included and code is
            // not.
            case 58:
                addAuthParams(param.getContext(), requestParams);
                PaySmsInfo paySmsInfo = (PaySmsInfo) param.getParams();
                requestParams.put("order_sn", paySmsInfo.getOrder_sn());
                requestParams.put("order_type", paySmsInfo.getOrder_type());
                requestParams.put("credit_no", paySmsInfo.getCredit_no());
                requestParams.put("credit_time", paySmsInfo.getCredit_tiem());
                requestParams.put("credit_cvv", paySmsInfo.getCredit_cvv());
                requestParams.put("mobile", paySmsInfo.getMobile());
                requestParams.put("card_no", paySmsInfo.getCard_no());
                requestParams.put("name", paySmsInfo.getName());
                requestParams.put("money", paySmsInfo.getMoney());
                break;
            // getParams() is a plain String sent as headpic. The reply's headpic value is what
            // onSuccess receives.
            case 59:
                addAuthParams(param.getContext(), requestParams);
                String phpic = (String) param.getParams();
                requestParams.put("headpic", phpic);
                break;
            // getParams() is a plain String sent under the key id.
            case 60:
                addAuthParams(param.getContext(), requestParams);
                String msgid = (String) param.getParams();
                requestParams.put("id", msgid);
                break;
            // upid is filled from getUsidTongCheng. The remaining six fields map to keys matching
            // their getters.
            case 61:
                addAuthParams(param.getContext(), requestParams);
                AddNewOrder newOrder = (AddNewOrder) param.getParams();
                requestParams.put("money", newOrder.getMoney());
                requestParams.put("c_order_sn", newOrder.getC_order_sn());
                requestParams.put("ptid", newOrder.getPtid());
                requestParams.put("payment", newOrder.getPayment());
                requestParams.put("name", newOrder.getName());
                requestParams.put("sms_mobile", newOrder.getSms_mobile());
                requestParams.put("upid", newOrder.getUsidTongCheng());
                break;
            // order_sn is filled from getSn and mai_safe_trade from getMaia_safe_trade. The other
            // four keys match their getters.
            case 62:
                addAuthParams(param.getContext(), requestParams);
                UpdateOrderInfo updateOrderInfo = (UpdateOrderInfo) param.getParams();
                requestParams.put("order_sn", updateOrderInfo.getSn());
                requestParams.put("mai_name", updateOrderInfo.getMai_name());
                requestParams.put("mai_mobile", updateOrderInfo.getMai_mobile());
                requestParams.put("mai_address", updateOrderInfo.getMai_address());
                requestParams.put("mai_fetch_type", updateOrderInfo.getMai_fetch_type());
                requestParams.put("mai_safe_trade", updateOrderInfo.getMaia_safe_trade());
                break;
            // Sends the same nine fields as flag 19, but the reply is parsed as spotStatusInfo
            // rather than RcodeInfo.
            case 63:
                addAuthParams(param.getContext(), requestParams);
                PayParams orderParams2 = (PayParams) param.getParams();
                requestParams.put("mobile", orderParams2.getMobile());
                requestParams.put("order_sn", orderParams2.getOrder_sn());
                requestParams.put("order_type", orderParams2.getOrder_type() + "");
                requestParams.put("credit_no", orderParams2.getCredit_no());
                requestParams.put("credit_time", orderParams2.getCredit_year());
                requestParams.put("credit_cvv", orderParams2.getCredit_cvv());
                requestParams.put("card_no", orderParams2.getCard_no());
                requestParams.put("name", orderParams2.getCard_name());
                requestParams.put("code", orderParams2.getCode());
                break;
            // Sends the same nine fields as flag 58, and its reply is likewise read as a bare
            // RcodeInfo message.
            case 64:
                addAuthParams(param.getContext(), requestParams);
                PaySmsInfo paySmsInfo2 = (PaySmsInfo) param.getParams();
                requestParams.put("order_sn", paySmsInfo2.getOrder_sn());
                requestParams.put("order_type", paySmsInfo2.getOrder_type());
                requestParams.put("credit_no", paySmsInfo2.getCredit_no());
                requestParams.put("credit_time", paySmsInfo2.getCredit_tiem());
                requestParams.put("credit_cvv", paySmsInfo2.getCredit_cvv());
                requestParams.put("mobile", paySmsInfo2.getMobile());
                requestParams.put("card_no", paySmsInfo2.getCard_no());
                requestParams.put("name", paySmsInfo2.getName());
                requestParams.put("money", paySmsInfo2.getMoney());
                break;
            case 65:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order3 = (Order_baseInfo) param.getParams();
                requestParams.put("sn", order3.getSn());
                break;
            // Flags 66 and 67 send the same type, keyword and p. The key is keyword rather than
            // keywords as in flags 10 and 13, although the value still comes from getKeywords.
            case 66:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order_splite = (Order_baseInfo) param.getParams();
                requestParams.put("type", order_splite.getType());
                requestParams.put("keyword", order_splite.getKeywords());
                requestParams.put("p", order_splite.getP());
                break;
            case 67:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order_sms = (Order_baseInfo) param.getParams();
                requestParams.put("type", order_sms.getType());
                requestParams.put("keyword", order_sms.getKeywords());
                requestParams.put("p", order_sms.getP());
                break;
            // Sends status and page p from an Order_baseInfo. The reply is parsed as BillInfo.
            case 68:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo order_commis = (Order_baseInfo) param.getParams();
                requestParams.put("status", order_commis.getStatus());
                requestParams.put("p", order_commis.getP());
                break;
            case 69:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo cash_detail = (Order_baseInfo) param.getParams();
                requestParams.put("sn", cash_detail.getSn());
                break;
            // Sends gid and the new status from a GoodListInfo.
            case 70:
                addAuthParams(param.getContext(), requestParams);
                GoodListInfo updateGoodState = (GoodListInfo) param.getParams();
                requestParams.put("gid", updateGoodState.getId());
                requestParams.put("status", updateGoodState.getStatus());
                break;
            // Sends status, lfid and keywords unchanged, with p turned into its string form.
            case 71:
                addAuthParams(param.getContext(), requestParams);
                MyBranchOfficeParam myBranchOfficeParam = (MyBranchOfficeParam) param.getParams();
                requestParams.put("status", myBranchOfficeParam.getStatus());
                requestParams.put("lfid", myBranchOfficeParam.getLfid());
                requestParams.put("keywords", myBranchOfficeParam.getKeywords());
                requestParams.put("p", myBranchOfficeParam.getP() + "");
                break;
            // Uses the same parameter type as flag 71, but without lfid and with the key keyword
            // instead of keywords.
            case 72:
                addAuthParams(param.getContext(), requestParams);
                MyBranchOfficeParam childMerchantParam = (MyBranchOfficeParam) param.getParams();
                requestParams.put("status", childMerchantParam.getStatus());
                requestParams.put("p", childMerchantParam.getP() + "");
                requestParams.put("keyword", childMerchantParam.getKeywords());
                break;
            // getParams() is an Integer page number. intValue plus "" turns a value of 3 into "3",
            // which is sent as p.
            case 73:
                addAuthParams(param.getContext(), requestParams);
                Integer status = (Integer) param.getParams();
                requestParams.put("p", status.intValue() + "");
                break;
            // Sends from_usid and p, both turned into strings.
            case 74:
                addAuthParams(param.getContext(), requestParams);
                HigherLevelGoodParam HigherLevelGoodParam = (HigherLevelGoodParam) param.getParams();
                requestParams.put("from_usid", HigherLevelGoodParam.getFrom_usid() + "");
                requestParams.put("p", HigherLevelGoodParam.getP() + "");
                break;
            // Sends only lfid from a RegisterInfo. The reply is parsed as Rate_adInfo.
            case 75:
                addAuthParams(param.getContext(), requestParams);
                RegisterInfo t0Balance = (RegisterInfo) param.getParams();
                requestParams.put("lfid", t0Balance.getLfid());
                break;
            // No auth and no cast: whatever object getParams() holds is put directly under
            // terminalNumber.
            case 76:
                Object terminalNumber = param.getParams();
                requestParams.put("terminalNumber", terminalNumber);
                break;
            // The card number from getCardNum is sent under the key bin_sta_no.
            case 80:
                addAuthParams(param.getContext(), requestParams);
                BankCardToNameParams bankCardToNameInfo = (BankCardToNameParams) param.getParams();
                requestParams.put("bin_sta_no", bankCardToNameInfo.getCardNum());
                break;
            // Sends order_sn and type from a QR_PayUrl_Info.
            case 81:
                addAuthParams(param.getContext(), requestParams);
                QR_PayUrl_Info qr_PayUrl_Info = (QR_PayUrl_Info) param.getParams();
                requestParams.put("order_sn", qr_PayUrl_Info.getOrder_sn());
                requestParams.put("type", qr_PayUrl_Info.getType());
                break;
            // Sends ptid and order_sn from a QR_QueryResult_Info.
            case 82:
                addAuthParams(param.getContext(), requestParams);
                QR_QueryResult_Info qr_QueryResult_Info = (QR_QueryResult_Info) param.getParams();
                requestParams.put("ptid", qr_QueryResult_Info.getPtid());
                requestParams.put("order_sn", qr_QueryResult_Info.getOrder_sn());
                break;
            // Binding sends mchtno, password, name and mobile, and unbinding under flag 86 sends
            // the same without name. These keys are in lower case, while flags 85 and 87 use
            // mchtNo.
            case 83:
                addAuthParams(param.getContext(), requestParams);
                T0_BindOrUnbindMat_Info bindOrUnbindMat_info = (T0_BindOrUnbindMat_Info) param.getParams();
                requestParams.put("mchtno", bindOrUnbindMat_info.getMchtNo());
                requestParams.put("password", bindOrUnbindMat_info.getPassword());
                requestParams.put("name", bindOrUnbindMat_info.getName());
                requestParams.put("mobile", bindOrUnbindMat_info.getMobile());
                break;
            // Sends only the mobile number from a T0_ListMat_Info.
            case 84:
                addAuthParams(param.getContext(), requestParams);
                T0_ListMat_Info g_List_Mat_info = (T0_ListMat_Info) param.getParams();
                requestParams.put("mobile", g_List_Mat_info.getMobile());
                break;
            // Sent without auth. It carries the twelve fields of T0_TradQuery_Info under keys
            // spelled like their getters.
            case 85:
                T0_TradQuery_Info tradQuery_info = (T0_TradQuery_Info) param.getParams();
                requestParams.put("mchtNo", tradQuery_info.getMchtNo());
                requestParams.put("bindUUID", tradQuery_info.getBindUUID());
                requestParams.put("startDate", tradQuery_info.getStartDate());
                requestParams.put("endDate", tradQuery_info.getEndDate());
                requestParams.put("txnNum", tradQuery_info.getTxnNum());
                requestParams.put("termId", tradQuery_info.getTermId());
                requestParams.put("pan", tradQuery_info.getPan());
                requestParams.put("retrivlRef", tradQuery_info.getRetrivlRef());
                requestParams.put("respCode", tradQuery_info.getRespCode());
                requestParams.put("transamtsmall", tradQuery_info.getTransamtsmall());
                requestParams.put("transamtbig", tradQuery_info.getTransamtbig());
                requestParams.put("begin", tradQuery_info.getBegin());
                break;
            // Unbinding mirrors flag 83 but omits name.
            case 86:
                addAuthParams(param.getContext(), requestParams);
                T0_BindOrUnbindMat_Info Unbind_Mat_info = (T0_BindOrUnbindMat_Info) param.getParams();
                requestParams.put("mchtno", Unbind_Mat_info.getMchtNo());
                requestParams.put("password", Unbind_Mat_info.getPassword());
                requestParams.put("mobile", Unbind_Mat_info.getMobile());
                break;
            // Sent without auth: four text fields plus the tradeCashFile attachment. A
            // FileNotFoundException here is only printed, not logged through LogUtil as in flags
            // 23 and 109.
            case 87:
                T0_Request_Cash_Info t0_request_cash_info = (T0_Request_Cash_Info) param.getParams();
                requestParams.put("mchtNo", t0_request_cash_info.getMchtNo());
                requestParams.put("bindUUID", t0_request_cash_info.getBindUUID());
                requestParams.put("instDate", t0_request_cash_info.getInstDate());
                requestParams.put("keyRsp", t0_request_cash_info.getKeyRsp());
                try {
                    requestParams.b("tradeCashFile", t0_request_cash_info.getTradeCashFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // Sends only the auth fields. The reply's Main_Index_Result data object is returned.
            case 88:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 89:
                addAuthParams(param.getContext(), requestParams);
                Shop_Goods_Info shop_goods_Info = (Shop_Goods_Info) param.getParams();
                requestParams.put("sort", shop_goods_Info.getSort());
                requestParams.put("order_type", shop_goods_Info.getOrder_type());
                // gcid is added only when it is non-null, so the key is absent rather than sent
                // empty. The other six fields are always sent.
                if (shop_goods_Info.getGcid() != null) {
                    requestParams.put("gcid", shop_goods_Info.getGcid());
                }
                requestParams.put("keyword", shop_goods_Info.getKeyword());
                requestParams.put("p", shop_goods_Info.getP());
                requestParams.put("psize", shop_goods_Info.getPsize());
                requestParams.put("subclass", shop_goods_Info.getSubclass());
                break;
            // p goes through String.valueOf, while the other nine fields are put exactly as their
            // getters return them.
            case 90:
                addAuthParams(param.getContext(), requestParams);
                GoodsO2O_Info goodsO2O_info = (GoodsO2O_Info) param.getParams();
                requestParams.put("area_id", goodsO2O_info.getArea_id());
                requestParams.put("city_id", goodsO2O_info.getCity_id());
                requestParams.put("category_id", goodsO2O_info.getCategory_id());
                requestParams.put("ypoint", goodsO2O_info.getYpoint());
                requestParams.put("xpoint", goodsO2O_info.getXpoint());
                requestParams.put("order_type", goodsO2O_info.getOrder_type());
                requestParams.put("sort", goodsO2O_info.getSort());
                requestParams.put("p", String.valueOf(goodsO2O_info.getP()));
                requestParams.put("psize", goodsO2O_info.getPsize());
                requestParams.put("keyword", goodsO2O_info.getKeyword());
                break;
            // Flags 91 and 94 send only the auth fields. Their replies yield category lists from
            // the data of BrandsCategory_Result and GoodsO2O_Category_Result.
            case 91:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Sends only status, read from a RebateGoodsInfo cast inline.
            case 92:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("status",((RebateGoodsInfo) param.getParams()).getStatus());
                break;
            // Sends only city_id, read from a GoodsO2O_Area_Info cast inline.
            case 93:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("city_id",((GoodsO2O_Area_Info)param.getParams()).getCity_id());
                break;
            case 94:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 95:
                addAuthParams(param.getContext(), requestParams);
                // The value is read from getOs_sn but sent under the key sn.
                requestParams.put("sn", ((RebateDetail_Info)param.getParams()).getOs_sn());
                break;
            // Sends sn and the new status from an Order_Operate_Info.
            case 96:
                addAuthParams(param.getContext(), requestParams);
                Order_Operate_Info order_operate_info = (Order_Operate_Info) param.getParams();
                requestParams.put("sn", order_operate_info.getSn());
                requestParams.put("status", order_operate_info.getStatus());
                break;
            case 97:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Editing an address sends eight fields, including addr_id and defaults.
            case 98:
                addAuthParams(param.getContext(), requestParams);
                Address_Info address_info_modify = (Address_Info) param.getParams();
                requestParams.put("addr_id", address_info_modify.getAddr_id());
                requestParams.put("name", address_info_modify.getName());
                requestParams.put("mobile", address_info_modify.getMobile());
                requestParams.put("address", address_info_modify.getAddress());
                requestParams.put("province", address_info_modify.getProvince());
                requestParams.put("city", address_info_modify.getCity());
                requestParams.put("area", address_info_modify.getArea());
                requestParams.put("defaults", address_info_modify.getDefaults());
                break;
            case 99:
                addAuthParams(param.getContext(), requestParams);
                Address_Info address_info_add = (Address_Info) param.getParams();
                // A null Address_Info is accepted here. In that case only the auth fields are
                // sent.
                if (address_info_add != null) {
                    requestParams.put("addr_id", address_info_add.getAddr_id());
                }
                break;
            // Sends only sn, read from an OrderData cast inline.
            case 100:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("sn", ((OrderData)param.getParams()).getSn());
                break;
            // Sends comm, sn and anonymous from a Sorce_Comm_Info.
            case 101:
                addAuthParams(param.getContext(), requestParams);
                Sorce_Comm_Info comm_info = (Sorce_Comm_Info) param.getParams();
                requestParams.put("comm", comm_info.getComm());
                requestParams.put("sn", comm_info.getSn());
                requestParams.put("anonymous", comm_info.getAnonymous());
                break;
            // Sends the same four fields as flag 13, but read from Order_baseInfo_oto.
            case 102:
                addAuthParams(param.getContext(), requestParams);
                Order_baseInfo_oto order_baseInfo_oto = (Order_baseInfo_oto) param.getParams();
                requestParams.put("status", order_baseInfo_oto.getStatus());
                requestParams.put("keywords", order_baseInfo_oto.getKeywords());
                requestParams.put("type", order_baseInfo_oto.getType());
                requestParams.put("p", order_baseInfo_oto.getP());
                break;
            // Sends only sn, read from an Order_baseInfo_fc cast inline.
            case 103:
                addAuthParams(param.getContext(), requestParams);
                requestParams.put("sn", ((Order_baseInfo_fc) param.getParams()).getSn());
                break;
            // Sends ptid and ctid from a CountsInfo. The reply is parsed as YouHuiInfo.
            case 104:
                addAuthParams(param.getContext(), requestParams);
                CountsInfo countsInfo = (CountsInfo) param.getParams();
                requestParams.put("ptid", countsInfo.getPtid());
                requestParams.put("ctid", countsInfo.getCtid());
                break;
            // Flags 105, 106 and 107 send only the auth fields. Each reply's data object is
            // returned whole.
            case 105:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 106:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 107:
                addAuthParams(param.getContext(), requestParams);
                break;
            // Works like flag 23, except the file goes under the key headpic instead of file.
            case 109:
                addAuthParams(param.getContext(), requestParams);
                UploadFile uploadFile = (UploadFile) param.getParams();
                requestParams.put("type", uploadFile.getType() + "");
                try {
                    requestParams.b("headpic", uploadFile.getFile());
                } catch (FileNotFoundException e) {
                    LogUtil.error("上传的文件没有找到");
                    e.printStackTrace();
                }
                break;
            // Flags 108 and 110 send only the auth fields.
            case 108:
                addAuthParams(param.getContext(), requestParams);
                break;
            case 110:
                addAuthParams(param.getContext(), requestParams);
                break;
        }
        // The object is returned even when no case matched, in which case it holds no fields at
        // all.
        return requestParams;
    }

    /**
     * 解析请求结果
     *
     * @param flag           标识使用哪一个请求发起这次请求的
     * @param resultCallback 请求回调
     * @param response       请求结果文本
     */
    private void parseResponse(int flag, ResultCallback2 resultCallback, String response)
    {
        Type type;
        RcodeInfo rcodeInfo;
        ResultInfo result;
        LoginInfo loginInfo;
        Account_Info account_info;
        RelationInfo doRelation;
        Shop shop;
        Level_free relationData;
        LowerMerchantInfo lowerMerchantInfo;
        RateInfo rateInfo;
        UpgradeInfo upgradeInfo;
        Upgrade_Ddeposit_info upgrade_ddeposit_info;
        GoodsInfo goodsInfo;
        OrderShopListInfo ordershoplist;
        OrderShopInfo ordershopinfo;
        AddOrderFTFInfo addorderftfinfo;
        OrderListInfo orderlistinfo;
        OrderFtfInfo orderftfinfo;
        spotStatusInfo spotstatusinfo;
        CashListInfo cashListInfo;
        PayInfo payInfo;
        CashInfo cashInfo;
        RelationData relationdata;
        PushMessageInfo pushMessageInfo;
        UpdataAppInfo updataAppInfo;
        Logistics_express logistics_express;
        ExpressInfo expressInfo;
        LowUserInfo lowUserInfo;
        ContentInfo contentInfo;
        ADInfo adInfo;
        BankInfo bankInfo;
        ProviderInfo providerInfo;
        ProviderShopInfo providerShopInfo;
        AreaInfo areaInfo;
        BankListInfo bankListInfo;
        AddNewOrderInfo addNewOrderInfo;
        // A single Gson instance is created before the switch, and whichever case runs uses it for
        // fromJson.
        Gson builder = new GsonBuilder().serializeNulls().create();
        FileInfo fileInfo;
        PhotoInfo photoInfo;
        CommissionInfo commissioninfo;
        SplitInfo splitinfo;
        BillInfo billinfo;
        Cash_Detail cash_detail;
        MyBranchOfficeInfo branchOfficeInfo;
        MyCustomerInfo myCustomerInfo;
        MyMarketInfo myMarketInfo;
        HigherLevelGoodInfo higherLevelGoodInfo;
        Rate_adInfo rate_adInfo;
        MyPushMessage myPushMessage;
        Serial_NoInfo serial_noInfo;
        BankCardToNameInfo qr_FaInfo;
        QR_PayUrl_Data qr_PayUrl_Data;
        QR_QueryResult_Data qr_QueryResult_Data;
        T0_BindOrUnbindMat_Result t0_bindOrUnbinMat_result;
        T0_ListMat_Result t0_listMat_result;
        T0_TradQuery_Result t0_tradQuery_result;
        T0_BindOrUnbindMat_Result t0_unbind_mat_result;
        T0_Request_Cash_Result t0_request_cash_result;
        switch (flag)
        {
            // onSuccess receives the server's message String from result, not a data payload.
            case 0:
                type = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, type);
                    // 10000 is the success code checked throughout. Any other code sends result's
                    // msg to onFailure.
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    // A malformed reply is reported with the same fixed network-check text used by
                    // most cases, so callers cannot tell a parse error from a connection problem.
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // On success this returns the fixed text "注册成功" instead of the server message.
            // Failures still carry the server's msg.
            case 1:
                type = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, type);
                    result = rcodeInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        resultCallback.onSuccess("注册成功");
                    }
                    else
                    {
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // onSuccess receives LoginInfo's data object, and both outcomes are also written to
            // LogUtil at info level.
            case 2:
                type = new TypeToken<LoginInfo>()
                {
                }.getType();
                try
                {
                    loginInfo = builder.fromJson(response, type);
                    result = loginInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.info("login_success:" + loginInfo.getData());
                        resultCallback.onSuccess(loginInfo.getData());
                    }
                    else
                    {
                        LogUtil.info("login_failure:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // The account data object is passed on whole. Both branches log at error level,
            // including the success branch.
            case 3:
                type = new TypeToken<Account_Info>()
                {
                }.getType();
                try
                {
                    account_info = builder.fromJson(response, type);
                    result = account_info.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("Account_Info:" + account_info.getData());
                        resultCallback.onSuccess(account_info.getData());
                    }
                    else
                    {
                        LogUtil.error("Account_Info:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes RelationInfo's data object on success.
            case 4:
                type = new TypeToken<RelationInfo>()
                {
                }.getType();
                try
                {
                    doRelation = builder.fromJson(response, type);
                    result = doRelation.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + doRelation.getData());
                        resultCallback.onSuccess(doRelation.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes RateInfo's data object on success.
            case 5:
                type = new TypeToken<RateInfo>()
                {
                }.getType();
                try
                {
                    rateInfo = builder.fromJson(response, type);
                    result = rateInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + rateInfo.getData());
                        resultCallback.onSuccess(rateInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Only the sn inside UpgradeInfo's data reaches onSuccess, so the caller receives that
            // single value rather than the data object.
            case 6:
                type = new TypeToken<UpgradeInfo>()
                {
                }.getType();
                try
                {
                    upgradeInfo = builder.fromJson(response, type);
                    result = upgradeInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + upgradeInfo.getData().getSn());
                        resultCallback.onSuccess(upgradeInfo.getData().getSn());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Success returns the fixed text "创建成功", and the server's message goes only to the
            // log. On failure, the callback runs before the log call.
            case 7:
                type = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, type);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        LogUtil.info("添加店铺成功" + rcodeInfo.getResult().getMsg());
                        resultCallback.onSuccess("创建成功");
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                        LogUtil.info("添加店铺失败" + rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Success returns the fixed text "添加成功" rather than the server's msg.
            case 8:
                type = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, type);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess("添加成功");
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes GoodsInfo's data object whole.
            case 9:
                Type listType = new TypeToken<GoodsInfo>()
                {
                }.getType();
                try
                {
                    goodsInfo = builder.fromJson(response, listType);
                    result = goodsInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + goodsInfo.getData());
                        resultCallback.onSuccess(goodsInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Only the list inside OrderShopListInfo's data is passed, so the caller receives a
            // list rather than the wrapper.
            case 10:
                type = new TypeToken<OrderShopListInfo>()
                {
                }.getType();
                try
                {
                    ordershoplist = builder.fromJson(response, type);
                    result = ordershoplist.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + ordershoplist.getData().getList());
                        resultCallback.onSuccess(ordershoplist.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes OrderShopInfo's data object.
            case 11:
                Type orderType = new TypeToken<OrderShopInfo>()
                {
                }.getType();
                try
                {
                    ordershopinfo = builder.fromJson(response, orderType);
                    result = ordershopinfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + ordershopinfo.getData());
                        resultCallback.onSuccess(ordershopinfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes AddOrderFTFInfo's data object.
            case 12:
                Type addorderftfType = new TypeToken<AddOrderFTFInfo>()
                {
                }.getType();
                try
                {
                    addorderftfinfo = builder.fromJson(response, addorderftfType);
                    result = addorderftfinfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + addorderftfinfo.getData());
                        resultCallback.onSuccess(addorderftfinfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Only the list inside data is passed, and nothing is logged on success.
            case 13:
                Type orderListType = new TypeToken<OrderListInfo>()
                {
                }.getType();
                try
                {
                    orderlistinfo = builder.fromJson(response, orderListType);
                    result = orderlistinfo.getResult();

                    if (result.getCode() == 10000)
                    {
                        resultCallback.onSuccess(orderlistinfo.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes OrderFtfInfo's data object.
            case 14:
                Type orderDetailType = new TypeToken<OrderFtfInfo>()
                {
                }.getType();
                try
                {
                    orderftfinfo = builder.fromJson(response, orderDetailType);
                    result = orderftfinfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + orderftfinfo.getData());
                        resultCallback.onSuccess(orderftfinfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside CashListInfo's data.
            case 16:
                Type cash_List_Type = new TypeToken<CashListInfo>()
                {
                }.getType();
                try
                {
                    cashListInfo = builder.fromJson(response, cash_List_Type);
                    result = cashListInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        resultCallback.onSuccess(cashListInfo.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            // Flags 17, 18 and 19 parse only the result header as RcodeInfo, so the caller
            // receives the server's msg text in both outcomes.
            case 17:
                Type search_cash_result = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, search_cash_result);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 18:
                Type detail_inmy_order_c = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, detail_inmy_order_c);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 19:
                Type ft_pay = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, ft_pay);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // The whole data object is logged, but only its list is passed on.
            case 20:
                Type get_ying_shou = new TypeToken<PayInfo>()
                {
                }.getType();
                try
                {
                    payInfo = builder.fromJson(response, get_ying_shou);
                    result = payInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + payInfo.getData());
                        resultCallback.onSuccess(payInfo.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes CashInfo's data object.
            case 21:
                Type cash_on_date = new TypeToken<CashInfo>()
                {
                }.getType();
                try
                {
                    cashInfo = builder.fromJson(response, cash_on_date);
                    result = cashInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + cashInfo.getData());
                        resultCallback.onSuccess(cashInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes UpdataAppInfo's data object, which the caller receives for the version check
            // sent under flag 22.
            case 22:
                Type app_info = new TypeToken<UpdataAppInfo>()
                {
                }.getType();
                try
                {
                    updataAppInfo = builder.fromJson(response, app_info);
                    result = updataAppInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + updataAppInfo.getData());
                        resultCallback.onSuccess(updataAppInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // The upload reply's data object is passed on. Success logs at info level and failure
            // at error level.
            case 23:
                Type fileType = new TypeToken<FileInfo>()
                {
                }.getType();
                try
                {
                    fileInfo = builder.fromJson(response, fileType);
                    result = fileInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.info("上传文件成功:" + fileInfo.getData());
                        resultCallback.onSuccess(fileInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("上传文件失败:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            // Passes the list inside RelationData's data.
            case 24:
                Type relation = new TypeToken<RelationData>()
                {
                }.getType();
                try
                {
                    relationdata = builder.fromJson(response, relation);
                    result = relationdata.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + relationdata.getData().getList());
                        resultCallback.onSuccess(relationdata.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside LowerMerchantInfo's data.
            case 25:
                Type lowerMerchant = new TypeToken<LowerMerchantInfo>()
                {
                }.getType();
                try
                {
                    lowerMerchantInfo = builder.fromJson(response, lowerMerchant);
                    result = lowerMerchantInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + lowerMerchantInfo.getData().getList());
                        resultCallback.onSuccess(lowerMerchantInfo.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Parses only the RcodeInfo header and passes its msg text in both outcomes.
            case 26:
                Type upresult = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, upresult);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Parsed as LoginInfo exactly as under flag 2, so onSuccess gets the same kind of data
            // object as login.
            case 27:
                Type improve_information = new TypeToken<LoginInfo>()
                {
                }.getType();
                try
                {
                    loginInfo = builder.fromJson(response, improve_information);
                    result = loginInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.info("login_success:" + loginInfo.getData());
                        resultCallback.onSuccess(loginInfo.getData());
                    }
                    else
                    {
                        LogUtil.info("login_failure:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Shop's data object.
            case 28:
                Type shoplist = new TypeToken<Shop>()
                {
                }.getType();
                try
                {
                    shop = builder.fromJson(response, shoplist);
                    result = shop.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + shop.getData());
                        resultCallback.onSuccess(shop.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside Level_free's data.
            case 30:
                Type size_string = new TypeToken<Level_free>()
                {
                }.getType();
                try
                {
                    relationData = builder.fromJson(response, size_string);
                    result = relationData.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + relationData.getData().getList());
                        resultCallback.onSuccess(relationData.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 31 and 32 read only the RcodeInfo header and pass its msg in both outcomes.
            case 31:
                Type delete_result = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, delete_result);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 32:
                Type edit_Rcode = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, edit_Rcode);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside PushMessageInfo's data.
            case 33:
                Type pushinfo = new TypeToken<PushMessageInfo>()
                {
                }.getType();
                try
                {
                    pushMessageInfo = builder.fromJson(response, pushinfo);
                    result = pushMessageInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + pushMessageInfo.getData().getList());
                        resultCallback.onSuccess(pushMessageInfo.getData().getList());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 34 and 35 read only the RcodeInfo header and pass its msg.
            case 34:
                Type addfeedback = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, addfeedback);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 35:
                Type editor_info = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, editor_info);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes ContentInfo's data object, with no logging in either branch.
            case 36:
                Type content_type = new TypeToken<ContentInfo>()
                {
                }.getType();
                try
                {
                    contentInfo = builder.fromJson(response, content_type);
                    if (contentInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(contentInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(contentInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 37 and 38 read only the RcodeInfo header and pass its msg.
            case 37:

                Type do_get = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, do_get);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 38:
                Type do_send_cash = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, do_send_cash);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside ADInfo's data.
            case 39:
                Type adinfos = new TypeToken<ADInfo>()
                {
                }.getType();
                try
                {
                    adInfo = builder.fromJson(response, adinfos);
                    if (adInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(adInfo.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(adInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside BankInfo's data.
            case 40:
                Type banklist = new TypeToken<BankInfo>()
                {
                }.getType();
                try
                {
                    bankInfo = builder.fromJson(response, banklist);
                    if (bankInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(bankInfo.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(bankInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg, as flag 0 does.
            case 41:
                Type mecranResult = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, mecranResult);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside ProviderShopInfo's data.
            case 44:
                Type banks = new TypeToken<ProviderShopInfo>()
                {
                }.getType();
                try
                {
                    providerShopInfo = builder.fromJson(response, banks);
                    if (providerShopInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(providerShopInfo.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(providerShopInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 45 and 46 return only the header msg, even though their requests send a upid
            // just as flag 47 does.
            case 45:
                Type province = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, province);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 46:
                Type citybypid = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, citybypid);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes ProviderInfo's data object whole.
            case 47:
                Type areabypid = new TypeToken<ProviderInfo>()
                {
                }.getType();
                try
                {
                    providerInfo = builder.fromJson(response, areabypid);
                    if (providerInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(providerInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(providerInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Upgrade_Ddeposit_info's data object.
            case 48:
                Type sorceorder = new TypeToken<Upgrade_Ddeposit_info>()
                {
                }.getType();
                try
                {
                    upgrade_ddeposit_info = builder.fromJson(response, sorceorder);
                    if (upgrade_ddeposit_info.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(upgrade_ddeposit_info.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(upgrade_ddeposit_info.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside Logistics_express's data.
            case 49:
                Type expressResult = new TypeToken<Logistics_express>()
                {
                }.getType();
                try
                {
                    logistics_express = builder.fromJson(response, expressResult);
                    if (logistics_express.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(logistics_express.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(logistics_express.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }

                break;
            // Passes the list inside ExpressInfo's data.
            case 50:
                Type list_express = new TypeToken<ExpressInfo>()
                {
                }.getType();
                try
                {
                    expressInfo = builder.fromJson(response, list_express);
                    if (expressInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(expressInfo.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(expressInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg.
            case 51:
                Type no_express = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, no_express);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes LowUserInfo's data object whole, not a list inside it.
            case 52:
                Type lowMerchant = new TypeToken<LowUserInfo>()
                {
                }.getType();
                try
                {
                    lowUserInfo = builder.fromJson(response, lowMerchant);
                    if (lowUserInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(lowUserInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(lowUserInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes AreaInfo's data object.
            case 55:
                Type area_my = new TypeToken<AreaInfo>()
                {
                }.getType();
                try
                {
                    areaInfo = builder.fromJson(response, area_my);
                    if (areaInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(areaInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(areaInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg.
            case 56:
                Type crea_reslut = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, crea_reslut);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside BankListInfo's data.
            case 57:
                Type banlistinfo = new TypeToken<BankListInfo>()
                {
                }.getType();
                try
                {
                    bankListInfo = builder.fromJson(response, banlistinfo);
                    if (bankListInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(bankListInfo.getData().getList());
                    }
                    else
                    {
                        resultCallback.onFailure(bankListInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg.
            case 58:
                Type result_send_se_pay = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, result_send_se_pay);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // onSuccess receives only the headpic value inside PhotoInfo's data.
            case 59:
                Type model = new TypeToken<PhotoInfo>()
                {
                }.getType();
                try
                {
                    photoInfo = builder.fromJson(response, model);
                    if (photoInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(photoInfo.getData().getHeadpic());
                    }
                    else
                    {
                        resultCallback.onFailure(photoInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes MyPushMessage's data object.
            case 60:
                Type msgInfo = new TypeToken<MyPushMessage>()
                {
                }.getType();
                try
                {
                    myPushMessage = builder.fromJson(response, msgInfo);
                    if (myPushMessage.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(myPushMessage.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(myPushMessage.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes AddNewOrderInfo's data object.
            case 61:
                Type addOrderInfo = new TypeToken<AddNewOrderInfo>()
                {
                }.getType();
                try
                {
                    addNewOrderInfo = builder.fromJson(response, addOrderInfo);
                    if (addNewOrderInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(addNewOrderInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(addNewOrderInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg.
            case 62:
                Type RfcInfo = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, RfcInfo);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // onSuccess receives the status value inside spotStatusInfo's data, not the data
            // object.
            case 63:
                Type spotResult = new TypeToken<spotStatusInfo>()
                {
                }.getType();
                try
                {
                    spotstatusinfo = builder.fromJson(response, spotResult);
                    if (spotstatusinfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(spotstatusinfo.getData().getStatus());
                    }
                    else
                    {
                        resultCallback.onFailure(spotstatusinfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 64 and 65 read only the RcodeInfo header and pass its msg.
            case 64:
                Type spotPayResult = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, spotPayResult);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 65:
                Type get_splite_order = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, get_splite_order);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }

                break;
            // Passes SplitInfo's data object.
            case 66:
                Type get_sms_order = new TypeToken<SplitInfo>()
                {
                }.getType();
                try
                {
                    splitinfo = builder.fromJson(response, get_sms_order);
                    if (splitinfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(splitinfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(splitinfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }

                break;
            // Passes CommissionInfo's data object.
            case 67:
                Type fc_commission = new TypeToken<CommissionInfo>()
                {
                }.getType();
                try
                {
                    commissioninfo = builder.fromJson(response, fc_commission);
                    if (commissioninfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(commissioninfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(commissioninfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // This is the only case that checks for a null parse result or a missing result
            // object, as Gson returns null for an empty response. Both conditions are turned into
            // a JsonSyntaxException so they reach the same catch and produce the network-check
            // text.
            case 68:
                Type bill_result = new TypeToken<BillInfo>()
                {
                }.getType();
                try
                {
                    billinfo = builder.fromJson(response, bill_result);
                    if (billinfo != null && billinfo.getResult() != null)
                    {
                        if (billinfo.getResult().getCode() == 10000)
                        {
                            resultCallback.onSuccess(billinfo.getData());
                        }
                        else
                        {
                            resultCallback.onFailure(billinfo.getResult().getMsg());
                        }
                    }
                    else
                    {
                        throw new JsonSyntaxException("数据为空");
                    }

                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Cash_Detail's data object.
            case 69:
                Type cash_deatil_result = new TypeToken<Cash_Detail>()
                {
                }.getType();
                try
                {
                    cash_detail = builder.fromJson(response, cash_deatil_result);
                    if (cash_detail.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(cash_detail.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(cash_detail.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Reads only the RcodeInfo header and passes its msg.
            case 70:
                Type update_state = new TypeToken<RcodeInfo>()
                {
                }.getType();
                try
                {
                    rcodeInfo = builder.fromJson(response, update_state);
                    if (rcodeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    }
                    else
                    {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes MyBranchOfficeInfo's data object.
            case 71:
                Type fc_lower = new TypeToken<MyBranchOfficeInfo>()
                {
                }.getType();
                try
                {
                    branchOfficeInfo = builder.fromJson(response, fc_lower);
                    if (branchOfficeInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(branchOfficeInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(branchOfficeInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes MyCustomerInfo's data object.
            case 72:
                Type fc_child_merchant = new TypeToken<MyCustomerInfo>()
                {
                }.getType();
                try
                {
                    myCustomerInfo = builder.fromJson(response, fc_child_merchant);
                    if (myCustomerInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(myCustomerInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(myCustomerInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes MyMarketInfo's data object.
            case 73:
                Type fc_my_cash = new TypeToken<MyMarketInfo>()
                {
                }.getType();
                try
                {
                    myMarketInfo = builder.fromJson(response, fc_my_cash);
                    if (myMarketInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(myMarketInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(myMarketInfo.getResult().getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes HigherLevelGoodInfo's data object.
            case 74:
                Type fc_good_hight_level = new TypeToken<HigherLevelGoodInfo>()
                {
                }.getType();
                try
                {
                    higherLevelGoodInfo = builder.fromJson(response, fc_good_hight_level);
                    if (higherLevelGoodInfo.getResult().getCode() == 10000)
                    {
                        resultCallback.onSuccess(higherLevelGoodInfo.getData());
                    }
                    else
                    {
                        resultCallback.onFailure(higherLevelGoodInfo.getResult().getMsg());
                    }

                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Rate_adInfo's data object, and logs it at error level first.
            case 75:
                Type t0_balance = new TypeToken<Rate_adInfo>()
                {
                }.getType();
                try
                {
                    rate_adInfo = builder.fromJson(response, t0_balance);
                    result = rate_adInfo.getResult();
                    if (result.getCode() == 10000)
                    {
                        LogUtil.error("doRelation:" + rate_adInfo.getData());
                        resultCallback.onSuccess(rate_adInfo.getData());
                    }
                    else
                    {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                }
                catch (JsonSyntaxException e)
                {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // After the data object is delivered, its toString is written to the Android log under
            // the tag data.
            case 76:
                Type t0_serialNo = new TypeToken<Serial_NoInfo>() {
                }.getType();
                try {
                    serial_noInfo = builder.fromJson(response, t0_serialNo);
                    if (serial_noInfo.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(serial_noInfo.getData());
                        Log.e("data",serial_noInfo.getData().toString());
                    } else {
                        resultCallback.onFailure(serial_noInfo.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 77 and 78 read only the RcodeInfo header and pass its msg.
            case 77:
                Type QR_PayUrl = new TypeToken<RcodeInfo>() {
                }.getType();
                try {
                    rcodeInfo = builder.fromJson(response, QR_PayUrl);
                    if (rcodeInfo.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            case 78:
                Type QR_Query = new TypeToken<RcodeInfo>() {
                }.getType();
                try {
                    rcodeInfo = builder.fromJson(response, QR_Query);
                    if (rcodeInfo.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(rcodeInfo.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(rcodeInfo.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // This reply type has no result object. Success is the boolean from getSuccess, and
            // its msg is passed in both outcomes.
            case 79:
                Type Elec_Sign = new TypeToken<ElecSignResultInfo>() {
                }.getType();
                try {
                    ElecSignResultInfo elecSignResultInfo = builder.fromJson(response, Elec_Sign);
                    if (elecSignResultInfo.getSuccess()) {
                        resultCallback.onSuccess(elecSignResultInfo.getMsg());
                    } else {
                        resultCallback.onFailure(elecSignResultInfo.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes BankCardToNameInfo's data object, then logs its toString under the tag data.
            case 80:
                Type JF_FA = new TypeToken<BankCardToNameInfo>() {
                }.getType();
                try {
                    qr_FaInfo = builder.fromJson(response, JF_FA);
                    if (qr_FaInfo.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(qr_FaInfo.getData());
                        Log.e("data",qr_FaInfo.getData().toString());
                    } else {
                        resultCallback.onFailure(qr_FaInfo.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            // Although the reply is parsed as QR_PayUrl_Data, onSuccess receives result's msg
            // text, which is also logged under QR_url. The two test logs bracket the fromJson
            // call.
            case 81:
                Type QR_PayUrl2 = new TypeToken<QR_PayUrl_Data>() {
                }.getType();
                try {
                    Log.e("test", "未异常、、qr_PayUrl_Data");
                    qr_PayUrl_Data = builder.fromJson(response, QR_PayUrl2);
                    Log.e("test", "异常、、qr_PayUrl_Data");
                    if (qr_PayUrl_Data.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(qr_PayUrl_Data.getResult().getMsg());
                        Log.e("QR_url", qr_PayUrl_Data.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(qr_PayUrl_Data.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {

                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // There are three outcomes. Code 10000 passes the data object and logs the msg. Code
            // 201 returns with neither onSuccess nor onFailure called. Any other code reports the
            // msg.
            case 82:
                Type QR_Query2 = new TypeToken<QR_QueryResult_Data>() {
                }.getType();
                try {
                    qr_QueryResult_Data = builder.fromJson(response, QR_Query2);
                    if (qr_QueryResult_Data.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(qr_QueryResult_Data.getData());
                        Log.e("msg", qr_QueryResult_Data.getResult().getMsg());
                    }else if(qr_QueryResult_Data.getResult().getCode()==201){

                    }else{
                        resultCallback.onFailure(qr_QueryResult_Data.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            // Binding parses T0_BindOrUnbindMat_Result and passes result's msg rather than any
            // data, as unbinding under flag 86 does.
            case 83:
                Type T0_Bind_Mat = new TypeToken<T0_BindOrUnbindMat_Result>() {
                }.getType();
                try {
                    t0_bindOrUnbinMat_result = builder.fromJson(response, T0_Bind_Mat);
                    if (t0_bindOrUnbinMat_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(t0_bindOrUnbinMat_result.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(t0_bindOrUnbinMat_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes T0_ListMat_Result's data. A parse failure here reports "无商户绑定数据" instead of
            // the network-check text.
            case 84:
                Type T0_List_Mat = new TypeToken<T0_ListMat_Result>() {
                }.getType();
                try {
                    t0_listMat_result = builder.fromJson(response, T0_List_Mat);
                    if (t0_listMat_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(t0_listMat_result.getData());
                    } else {
                        resultCallback.onFailure(t0_listMat_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("无商户绑定数据");
                    e.printStackTrace();
                }
                break;
            // getResult() here is a number. A value of 0 sends body to onSuccess, and any other
            // value sends body's toString to onFailure. The network-check text appears only when
            // both this parse and the error-type parse below fail.
            case 85:
                Type T0_tradquery= new TypeToken<T0_TradQuery_Result>() {
                }.getType();
                try {
                    t0_tradQuery_result = builder.fromJson(response, T0_tradquery);
                    if (t0_tradQuery_result.getResult() == 0) {
                        resultCallback.onSuccess(t0_tradQuery_result.getBody());
                    } else {
                        resultCallback.onFailure(t0_tradQuery_result.getBody().toString());
                    }
                } catch (JsonSyntaxException e) {
                    // 结果格式不符时按错误结构再解析一次
                    try {
                        T0_TradQuery_Result_Error t0_tradQuery_result_error = builder.fromJson(response, new TypeToken< T0_TradQuery_Result_Error>() {
                        }.getType());
                        // The error type's body is handed directly to onFailure, so its getter
                        // yields a String.
                        resultCallback.onFailure(t0_tradQuery_result_error.getBody());
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                        resultCallback.onFailure("请检查网络连接情况");
                        e.printStackTrace();
                    }
                }
                break;
            // Unbinding reuses the bind result type and likewise passes only result's msg.
            case 86:
                Type  t0_unbindmat = new TypeToken<T0_BindOrUnbindMat_Result>() {
                }.getType();
                try {
                    t0_unbind_mat_result = builder.fromJson(response, t0_unbindmat);
                    if (t0_unbind_mat_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(t0_unbind_mat_result.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(t0_unbind_mat_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Also compares getResult() with 0. Because body is passed to onFailure(String), the
            // caller receives the same String-compatible value in both paths.
            case 87:
                Type  t0_request_cash = new TypeToken<T0_Request_Cash_Result>() {
                }.getType();
                try {
                    t0_request_cash_result = builder.fromJson(response, t0_request_cash);
                    if (t0_request_cash_result.getResult() == 0) {
                        resultCallback.onSuccess(t0_request_cash_result.getBody());
                    } else {
                        resultCallback.onFailure(t0_request_cash_result.getBody());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Main_Index_Result's data object.
            case 88:
                Type Main_Index = new TypeToken<Main_Index_Result>() {
                }.getType();
                try {
                    Main_Index_Result indexResult = builder.fromJson(response, Main_Index);
                    if (indexResult.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(indexResult.getData());
                    } else {
                        resultCallback.onFailure(indexResult.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside Shop_Goods_Data_Result's data.
            case 89:
                Type shopGoods = new TypeToken<Shop_Goods_Data_Result>() {
                }.getType();
                try {
                    Shop_Goods_Data_Result shopGoodsResult = builder.fromJson(response, shopGoods);
                    if (shopGoodsResult.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(shopGoodsResult.getData().getList());
                    } else {
                        resultCallback.onFailure(shopGoodsResult.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside GoodsO2O_Data_Result's data.
            case 90:
                Type goodsO2O = new TypeToken<GoodsO2O_Data_Result>() {
                }.getType();
                try {
                    GoodsO2O_Data_Result goodsO2O_data_result = builder.fromJson(response, goodsO2O);
                    if (goodsO2O_data_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(goodsO2O_data_result.getData().getList());
                    } else {
                        resultCallback.onFailure(goodsO2O_data_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside BrandsCategory_Result's data.
            case 91:
                Type category = new TypeToken<BrandsCategory_Result>() {
                }.getType();
                try {
                    BrandsCategory_Result categoryResult = builder.fromJson(response, category);
                    if (categoryResult.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(categoryResult.getData().getList());
                    } else {
                        resultCallback.onFailure(categoryResult.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes RebateGoods_Result's data object whole.
            case 92:
                Type rebate = new TypeToken<RebateGoods_Result>() {
                }.getType();
                try {
                    RebateGoods_Result rebate_goods = builder.fromJson(response, rebate);
                    if (rebate_goods.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(rebate_goods.getData());
                    } else {
                        resultCallback.onFailure(rebate_goods.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside GoodsO2O_Area_Result's data.
            case 93:
                Type get_area = new TypeToken<GoodsO2O_Area_Result>() {
                }.getType();
                try {
                    GoodsO2O_Area_Result goodsO2O_area_result = builder.fromJson(response, get_area);
                    if (goodsO2O_area_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(goodsO2O_area_result.getData().getList());
                    } else {
                        resultCallback.onFailure(goodsO2O_area_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes the list inside GoodsO2O_Category_Result's data.
            case 94:
                Type get_categery = new TypeToken<GoodsO2O_Category_Result>() {
                }.getType();
                try {
                    GoodsO2O_Category_Result goodsO2O_category_result = builder.fromJson(response, get_categery);
                    if (goodsO2O_category_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(goodsO2O_category_result.getData().getList());
                    } else {
                        resultCallback.onFailure(goodsO2O_category_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes RebateDetail_Result's data object.
            case 95:
                Type rebate_detail = new TypeToken<RebateDetail_Result>() {
                }.getType();
                try {
                    RebateDetail_Result rebateDetail_result = builder.fromJson(response, rebate_detail);
                    if (rebateDetail_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(rebateDetail_result.getData());
                    } else {
                        resultCallback.onFailure(rebateDetail_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Flags 96, 101 and 110 use Order_Operate_Result only for its header and pass result's
            // msg in both outcomes.
            case 96:
                Type order_manage = new TypeToken<Order_Operate_Result>() {
                }.getType();
                try {
                    Order_Operate_Result rebate_operate = builder.fromJson(response, order_manage);
                    if (rebate_operate.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(rebate_operate.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(rebate_operate.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Address_Result's data object. A parse failure reports "没有地址信息" instead of the
            // network-check text.
            case 97:
                Type get_address = new TypeToken<Address_Result>() {
                }.getType();
                try {
                    Address_Result address_result = builder.fromJson(response, get_address);
                    if (address_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(address_result.getData());
                    } else {
                        resultCallback.onFailure(address_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("没有地址信息");
                    e.printStackTrace();
                }
                break;
            // Flags 98 and 99 share Address_EditResult, the header msg as payload, and the
            // parse-failure text "没有修改任何信息！".
            case 98:
                Type modify_address = new TypeToken<Address_EditResult>() {
                }.getType();
                try {
                    Address_EditResult addressResult = builder.fromJson(response, modify_address);
                    if (addressResult.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(addressResult.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(addressResult.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("没有修改任何信息！");
                    e.printStackTrace();
                }
                break;
            case 99:
                Type add_address = new TypeToken<Address_EditResult>() {
                }.getType();
                try {
                    Address_EditResult add_address_result = builder.fromJson(response, add_address);
                    if (add_address_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(add_address_result.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(add_address_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("没有修改任何信息！");
                    e.printStackTrace();
                }
                break;
            // Passes Sorce_Goods_Result's data object.
            case 100:
                Type order_comment = new TypeToken<Sorce_Goods_Result>() {
                }.getType();
                try {
                    Sorce_Goods_Result sorce_goods_result = builder.fromJson(response, order_comment);
                    if (sorce_goods_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(sorce_goods_result.getData());
                    } else {
                        resultCallback.onFailure(sorce_goods_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            case 101:
                Type sorce_comm = new TypeToken<Order_Operate_Result>() {
                }.getType();
                try {
                    Order_Operate_Result order_operate_result = builder.fromJson(response, sorce_comm);
                    if (order_operate_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(order_operate_result.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(order_operate_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Same handling as flag 13, but with OrderListInfooto as the wrapper. Only the list
            // inside data is passed.
            case 102:
                Type oto_order = new TypeToken<OrderListInfooto>() {
                }.getType();
                try {
                    OrderListInfooto orderListInfooto = builder.fromJson(response, oto_order);
                    result = orderListInfooto.getResult();

                    if (result.getCode() == 10000) {
                        resultCallback.onSuccess(orderListInfooto.getData().getList());
                    } else {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes OrderFtfInfoFc's data object, logging both outcomes at error level.
            case 103:
                Type get_number = new TypeToken<OrderFtfInfoFc>() {
                }.getType();
                try {
                    OrderFtfInfoFc orderFtfInfoFc = builder.fromJson(response, get_number);
                    result = orderFtfInfoFc.getResult();
                    if (result.getCode() == 10000) {
                        LogUtil.error("doRelation:" + orderFtfInfoFc.getData());
                        resultCallback.onSuccess(orderFtfInfoFc.getData());
                    } else {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes YouHuiInfo's data object, logging both outcomes at error level.
            case 104:
                Type youhuijuan = new TypeToken<YouHuiInfo>() {
                }.getType();
                try {
                    YouHuiInfo youHuiInfo = builder.fromJson(response, youhuijuan);
                    result = youHuiInfo.getResult();
                    if (result.getCode() == 10000) {
                        LogUtil.error("doRelation:" + youHuiInfo.getData());
                        resultCallback.onSuccess(youHuiInfo.getData());
                    } else {
                        LogUtil.error("doRelation:" + result.getMsg());
                        resultCallback.onFailure(result.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes JinRong_Index_Result's data object.
            case 105:
                Type jinrong_index = new TypeToken<JinRong_Index_Result>() {
                }.getType();
                try {
                    JinRong_Index_Result jinRong_index_result = builder.fromJson(response, jinrong_index);
                    if (jinRong_index_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(jinRong_index_result.getData());
                    } else {
                        resultCallback.onFailure(jinRong_index_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes ErWeiMa_Index_Result's data object.
            case 106:
                Type erweima_index = new TypeToken<ErWeiMa_Index_Result>() {
                }.getType();
                try {
                    ErWeiMa_Index_Result erWeiMa_index_result = builder.fromJson(response, erweima_index);
                    if (erWeiMa_index_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(erWeiMa_index_result.getData());
                    } else {
                        resultCallback.onFailure(erWeiMa_index_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Main_AT_ResuIt's data object.
            case 107:
                Type Length = new TypeToken<Main_AT_ResuIt>() {
                }.getType();
                try {
                    Main_AT_ResuIt at_resuIt = builder.fromJson(response, Length);
                    if (at_resuIt.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(at_resuIt.getData());
                    } else {
                        resultCallback.onFailure(at_resuIt.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;
            // Passes Classify_Result's data object.
            case 108:
                Type upload_photo = new TypeToken<Classify_Result>() {
                }.getType();
                try {
                    Classify_Result classify_result = builder.fromJson(response, upload_photo);
                    if (classify_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(classify_result.getData());
                    } else {
                        resultCallback.onFailure(classify_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

            case 110:
                Type send_order = new TypeToken<Order_Operate_Result>() {
                }.getType();
                try {
                    Order_Operate_Result operate_result = builder.fromJson(response, send_order);
                    if (operate_result.getResult().getCode() == 10000) {
                        resultCallback.onSuccess(operate_result.getResult().getMsg());
                    } else {
                        resultCallback.onFailure(operate_result.getResult().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    resultCallback.onFailure("请检查网络连接情况");
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 添加认证信息
     */
    private void addAuthParams(Context context, f requestParams)
    {
        LoginData accountInfo = SpManager.getInstance(context).getLoginData();
        if (accountInfo != null)
        {
            requestParams.put("access_token", accountInfo.getAccess_token());
            requestParams.put("usid", accountInfo.getProfile().getId());
        }
    }

    /**
     * Receives the outcome of request and loadBitmap. From loadBitmap it runs either synchronously
     * on a memory hit or on the handler's thread; from request, its thread is wherever the a_2
     * overrides run or the caller's thread when the network check fails.
     */
    public interface ResultCallback2
    {
        /**
         * From loadBitmap the payload is a Bitmap. From request its type is fixed by the flag's
         * case in parseResponse, for example a String for header-only replies or a list for the
         * list replies.
         */
        void onSuccess(Object object);

        /**
         * Receives a server message, a fixed local string, or the connet_host_fail resource text,
         * depending on where the failure was detected.
         */
        void onFailure(String error);
    }
}
