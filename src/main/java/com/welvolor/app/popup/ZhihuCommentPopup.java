/*
 * Bottom popup that shows a feed list loaded from the server. onCreate finds the IRecyclerView in
 * the custom_bottom_popup layout, gives it a vertical LinearLayoutManager and a NewFindItemAdapter
 * built on itemsBeanList, and then calls initData. initData posts a one-action batch through
 * OkHttpUtils. On success it takes the response entry whose key is the action id 1, decodes it
 * into a NewFindBean, appends its items to itemsBeanList and refreshes the adapter; a failed
 * request shows a localized network-error toast.
 */
package com.welvolor.app.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvolor.app.R;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.NewFindBean;
import com.welvolor.app.ui.fragment.find.NewFindFragment;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhihuCommentPopup extends BottomPopupView {
    NewFindFragment.NewFindItemAdapter itemAdapter;
    /**
     * List handed to the adapter in onCreate; it starts empty and only grows as initData appends
     * results.
     */
    List<NewFindBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Actions sent together in one request; initData adds its single action here before posting.
     */
    List<PostBean.ActionsBean> actionsBeans = new ArrayList<>();
    private Context context;

    public ZhihuCommentPopup(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        IRecyclerView recyclerView = (IRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // NewFindItemAdapter is an inner class of NewFindFragment, so it needs an enclosing
        // fragment instance, and a fresh one is created here just for that.
        itemAdapter = new NewFindFragment().new NewFindItemAdapter(context, itemsBeanList);
        recyclerView.setIAdapter(itemAdapter);
        initData();
    }
    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    /**
     * Lets the popup grow up to the full window height.
     */
    @Override
    protected int getMaxHeight() {
        return XPopupUtils.getWindowHeight(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    protected void initData() {
        // The id given to this action (1) is the key the success handler later looks for in the
        // response object.
        final PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("Discover.Feed");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean = new PostBean.ActionsBean.QueryBean("pi", 1);
        queryBeanList.add(queryBean);
        actionsBean.setQuery(queryBeanList);
        actionsBeans.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(actionsBeans, "NewFindFragment", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator it = jsonObject.keys();
                    String key = "";
                    NewFindBean findBean = null;
                    while (it.hasNext()) {
                        key = it.next().toString();
                        // Response keys are action ids as strings; a key of 1 matches the action
                        // built above, and any other key is skipped.
                        if (1 == Integer.valueOf(key)) {
                            ILog.e("发现页面", jsonObject.get(key).toString());
                            findBean = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), NewFindBean.class);
                            // When hasResult is false nothing is appended, but the adapter is
                            // still refreshed below.
                            if (findBean.isHasResult()) {
                                List<NewFindBean.DataBean.ItemsBean> itemsBeans = findBean.getData().getItems();
                                itemsBeanList.addAll(itemsBeans);
                            }
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Uses the VIDEOLang text for network_error, passing the app's
                // R.string.network_error text as the second argument.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }
}
