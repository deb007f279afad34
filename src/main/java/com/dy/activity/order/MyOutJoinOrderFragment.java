/*
 * Shows a paged list of the current member's orders, fetched from orderController.myJoinThree, and
 * lets each row refund or finish its order. loadData labels each row by its state value, copies
 * the telephone number into a visible field, and passes the rows to onDataLoaded. initAdapter
 * wires the two row buttons: out_action0 either requests a refund through waiterRefund after
 * confirmation (state "1") or only shows a tip (state "2"), and out_action1 requests waiterFinish
 * after confirmation. A successful refund removes the row, while a successful finish rewrites the
 * row in place with the values that loadData gives a state "2" row, then redraws the list.
 */
package com.dy.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseListFragment;
import com.framework.base.IApp;
import com.framework.base.ViewBinder;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.RTPullListView;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

public class MyOutJoinOrderFragment extends BaseListFragment{

    /**
     * Passed unchanged to ListAdapter; nothing here assigns it, so it stays null.
     */
    private DisplayImageOptions imageOptions = null;
    
    
    @Override
    public View createContentView(LayoutInflater inflater,
            ViewGroup container) throws Exception {
        // Uses the same layouts as the bid list, but here starttime fills outjoin_time and the
        // extra outjoin_tel view shows the telephone number.
        View cView = inflater.inflate(R.layout.my_outjoin_fragment, container,false);
        setLayoutId(R.layout.my_outjoin_fragment_item);
        listView = (RTPullListView) cView.findViewById(R.id.outjoin_list);
        viewIds.put("note",R.id.outjoin_note);
        viewIds.put("starttime",R.id.outjoin_time);
        viewIds.put("outjoin_tel",R.id.outjoin_tel);
        viewIds.put("out_state",R.id.outjoin_state);
        viewIds.put("out_action2",R.id.outjoin_action2);
        viewIds.put("out_action0",R.id.outjoin_action0);
        viewIds.put("out_action1",R.id.outjoin_action1);
        // Must follow the listView assignment, since both click handlers call listView to find a
        // row's position.
        initAdapter();
        return cView;
    }
    
    
    
    @Override
	public void initView() throws Exception {

	}

    
	// Creates the list adapter and wires the action buttons of each item
	public void initAdapter(){
        adapter = new ListAdapter(getActivity(), imageOptions,new ViewBinder() {
            @Override
            public void bindView(final View itemView) {
                itemView.findViewById(R.id.outjoin_action0).setOnClickListener(
                    new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The code treats list positions as one ahead of data indexes, so list
                            // position 1 reads data index 0.
                            final int position = listView.getPositionForView(itemView)-1;
                            String state = MyOutJoinOrderFragment.this.data.getString(position, "state");
                            // state "1": confirm, then request a refund for orderid. state "2"
                            // only shows a tip. Other states do nothing.
                            if(state.equals("1")){
                                AppUtils.showConfirmDialog(getActivity(),getString(R.string.out_str_57),
                                    true,new ThrowingRunnable() {
                                    @Override
                                    public void run() throws Exception {
                                        // The request is issued from the runnable given to
                                        // showConfirmDialog, not directly from the click.
                                        try {
                                            RequestManager manager = RequestManager.getInstance();
                                            DataObject params = new DataObject();
                                            params.put("orderid", MyOutJoinOrderFragment.this.data.getString(position, "orderid"));
                                            manager.request(getActivity(), new DataCallback() {
                                                @Override
                                                public void onResult(DataObject result) throws Exception {
                                                    String flag = result.getString("flag");
                                                    // Any flag other than "0" counts as success; the
                                                    // refunded order is then removed from data and the
                                                    // list is redrawn.
                                                    if(!flag.equals("0")){
                                                        data.remove(position);
                                                        adapter.notifyDataSetChanged();
                                                        AppUtils.showTipDialog(getActivity(),getString(R.string.out_str_59),
                                                                R.color.font_grey_0);
                                                    }else{
                                                        ErrorLogger.showMessage(getString(R.string.operation_failed),getActivity());
                                                    }
                                                }
                                            }, params, "orderController", "waiterRefund", true);
                                        } catch (ApiException e) {
                                            ErrorLogger.log(e);
                                        }
                                    }
                                });
                            }else
                            if(state.equals("2")){
                                AppUtils.showTipDialog(getActivity(),getString(R.string.out_str_90),
                                    R.color.font_grey_0);
                            }
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.findViewById(R.id.outjoin_action1).setOnClickListener(
                    new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button is not gated on state; state "2" rows hide it through their
                        // out_action1@visibility value.
                        final int position = listView.getPositionForView(itemView)-1;
                        AppUtils.showConfirmDialog(getActivity(),getString(R.string.out_str_58),
                            true,new ThrowingRunnable() {
                            @Override
                            public void run() throws Exception {
                                try {
                                    RequestManager manager = RequestManager.getInstance();
                                    DataObject params = new DataObject();
                                    params.put("orderid", MyOutJoinOrderFragment.this.data.getString(position, "orderid"));
                                    manager.request(getActivity(), new DataCallback() {
                                        @Override
                                        public void onResult(DataObject result) throws Exception {
                                            String flag = result.getString("flag");
                                            if(!flag.equals("0")){
                                                // Writes the same keys as the state "2" branch of
                                                // loadData: state becomes "2", out_action0 gets its
                                                // new text and styling, and out_action1 is hidden.
                                                // The finished row then looks the same as it would
                                                // after a reload.
                                                data.put(position,"state","2");
                                                data.put(position,"out_state",getString(R.string.out_str_88));
                                                data.put(position,"out_state@textColor",R.color.applacation);
                                                data.put(position,"out_action0",getString(R.string.out_str_89));
                                                data.put(position,"out_action0@textColor",R.color.font_red_0);
                                                data.put(position,"out_action0@background",R.drawable.select_grey_bg_white_4dp_kuang_red);
                                                data.put(position,"out_action1@visibility",View.GONE);
                                                data.put(position,"out_action1","");
                                                adapter.notifyDataSetChanged();
                                                AppUtils.showTipDialog(getActivity(),getString(R.string.out_str_60),
                                                        R.color.font_grey_0);
                                            }else{
                                                ErrorLogger.showMessage(getString(R.string.operation_failed),getActivity());
                                            }
                                        }
                                    }, params, "orderController", "waiterFinish", true);
                                } catch (ApiException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        });
                    }
                });
            }
        });
	}


    @Override
    public void loadData() throws Exception {
        try {
            RequestManager manager = RequestManager.getInstance();
            DataObject params = new DataObject();
            // pageIndex comes from the base class and selects which page of orders is fetched.
            params.put("page", pageIndex);
            params.put("memberid", IApp.getInstance().getMemberId());
            manager.request(getActivity(), new DataCallback() {
                @Override
                public void onResult(DataObject result) throws Exception {
                    DataArray vds = result.getArray("vds");
                    for(int j=0; j<vds.size(); j++){
                        // State "1" rows show both buttons (refund and finish), and state "2" rows
                        // hide out_action1. Other states get no label or button values.
                        String outStatus = vds.getString(j, "state");
                        if(outStatus.equals("1")){
                            vds.put(j,"out_state",getString(R.string.out_str_54));
                            vds.put(j,"out_state@textColor",R.color.applacation);
                            vds.put(j,"out_action0",getString(R.string.out_str_55));
                            vds.put(j,"out_action0@textColor",R.color.font_red_0);
                            vds.put(j,"out_action0@background",R.drawable.select_grey_bg_white_4dp_kuang_red);
                            vds.put(j,"out_action1",getString(R.string.out_str_56));
                            vds.put(j,"out_action1@textColor",R.color.applacation);
                            vds.put(j,"out_action1@background",R.drawable.select_grey_bg_white_4dp_kuang_app);
                        }else if(outStatus.equals("2")){
                            vds.put(j,"out_state",getString(R.string.out_str_88));
                            vds.put(j,"out_state@textColor",R.color.applacation);
                            vds.put(j,"out_action0",getString(R.string.out_str_89));
                            vds.put(j,"out_action0@textColor",R.color.font_red_0);
                            vds.put(j,"out_action0@background",R.drawable.select_grey_bg_white_4dp_kuang_red);
                            vds.put(j,"out_action1@visibility",View.GONE);
                            vds.put(j,"out_action1","");
                        }
                        // For every row, out_action2 is hidden, and the telephone value is copied
                        // into outjoin_tel and made visible.
                        vds.put(j,"out_action2@visibility",View.GONE);
                        vds.put(j,"out_action2","");
                        vds.put(j,"outjoin_tel@visibility",View.VISIBLE);
                        vds.put(j,"outjoin_tel",vds.getString(j,"telephone"));
                    }
                    onDataLoaded(vds);
                }
            }, params, "orderController", "myJoinThree", true);
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
    }

}
