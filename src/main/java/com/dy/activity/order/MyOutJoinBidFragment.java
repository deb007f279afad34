/*
 * Shows a paged list of the current member's bids, fetched from orderController.myJoinOne, and
 * lets each row act on its bid. loadData requests one page and gives each returned row a status
 * label plus action-button text and styling chosen by its isbid value, then hands the rows to
 * onDataLoaded. initAdapter must run after listView and viewIds are set in createContentView,
 * since the click handler it installs reads listView and the loaded data. A click on a row's main
 * action button either opens the demand detail screen (isbid "0") or asks the server to delete the
 * bid (isbid "2").
 */
package com.dy.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dy.activity.entrust.DemandDetailActivity;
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
import com.ixvavo.ituobei.R;

/**
 * List fragment on BaseListFragment, which supplies the listView, data, adapter, viewIds and
 * pageIndex fields used below.
 */
public class MyOutJoinBidFragment extends BaseListFragment{

    /**
     * Passed unchanged to ListAdapter; nothing here assigns it, so it stays null.
     */
    private DisplayImageOptions imageOptions = null;
    private Context context;
    
    // The system recreates the fragment through this constructor.
    public MyOutJoinBidFragment() {
        super();
    }

    /**
     * Stores the given context in a field; the no-argument constructor leaves that field null.
     */
    public MyOutJoinBidFragment(Context context) {
        super();
        this.context = context;
    }



    @Override
    public View createContentView(LayoutInflater inflater,
            ViewGroup container) throws Exception {
        // The fragment layout holds the pull list, and setLayoutId registers
        // my_outjoin_fragment_item as the layout for each row.
        View cView = inflater.inflate(R.layout.my_outjoin_fragment, container,false);
        setLayoutId(R.layout.my_outjoin_fragment_item);
        listView = (RTPullListView) cView.findViewById(R.id.outjoin_list);
        // Maps each row data key to the view it fills, so bidtime is shown in outjoin_time and the
        // three out_action keys name the three buttons.
        viewIds.put("note",R.id.outjoin_note);
        viewIds.put("bidtime",R.id.outjoin_time);
        viewIds.put("out_state",R.id.outjoin_state);
        viewIds.put("out_action2",R.id.outjoin_action2);
        viewIds.put("out_action0",R.id.outjoin_action0);
        viewIds.put("out_action1",R.id.outjoin_action1);
        // Must come after listView is assigned, because the row click handler calls listView to
        // find a row's position.
        initAdapter();
        // This is looked up on the host activity rather than on cView.
        rootLayout = (RelativeLayout) getActivity().findViewById(R.id.top_bar);
        // rootLayout and hasHeader are base-class fields; this fragment only assigns them.
        hasHeader = true;
        return cView;
    }
    
    
    
    @Override
	public void initView() throws Exception {

	}

    
	// Creates the list adapter and wires the action button of each item
	public void initAdapter(){
        // bindView receives each row view; the listener it installs looks up the row's position
        // when the click happens, not when the listener is attached.
        adapter = new ListAdapter(getActivity(), imageOptions,new ViewBinder() {
            @Override
            public void bindView(final View itemView) {
                itemView.findViewById(R.id.outjoin_action1).setOnClickListener(
                    new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The code treats list positions as one ahead of data indexes, so the
                            // first data row, at list position 1, is read from index 0.
                            final int position = listView.getPositionForView(itemView)-1;
                            String isbid = MyOutJoinBidFragment.this.data.getString(position, "isbid");
                            // isbid "0": loads the full demand by entrustid and opens its detail
                            // screen. Values other than "0" and "2" do nothing on click.
                            if(isbid.equals("0")){
                                //根据id 查询该需求信息
                                try {
                                    RequestManager manager = RequestManager.getInstance();
                                    DataObject params = new DataObject();
                                    params.put("entrustid", MyOutJoinBidFragment.this.data.getString(position, "entrustid"));
                                    manager.request(getActivity(), new DataCallback() {
                                        @Override
                                        public void onResult(DataObject result) throws Exception {
                                            // Only the first element of vds is read; every detail
                                            // field below comes from index 0.
                                            DataArray vds = result.getArray("vds");
                                            
                                            Intent dIntent = new Intent(getActivity(), DemandDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("entrustid", MyOutJoinBidFragment.this.data.getString(position, "entrustid"));
                                            bundle.putString("weidu", vds.getString(0, "weidu"));
                                            bundle.putString("jingdu", vds.getString(0, "jingdu"));
                                            bundle.putString("dem_downtime", vds.getString(0, "releasetime"));
                                            bundle.putString("touxiang_url",vds.getString(0, "touxiang_url"));
                                            bundle.putString("nickname", vds.getString(0, "nickname"));
                                            bundle.putString("entrustnote", vds.getString(0, "entrustnote"));
                                            bundle.putString("memberid", vds.getString(0, "memberid"));
                                            // Level and money are formatted here: a levelvalue of
                                            // 3 becomes "Lv3", and money is followed by the yuan
                                            // string.
                                            bundle.putString("dem_lv","Lv"+vds.getString(0, "levelvalue"));
                                            bundle.putString("money",vds.getString(0, "money")+getString(R.string.yuan));
                                            // A sex value other than "0", "1" or "2" leaves the
                                            // sex key out of the bundle; membertype is likewise
                                            // set only for "0" or "1".
                                            String sex = vds.getString(0, "sex");
                                            if(sex.equals("0")){
                                                bundle.putInt("sex",R.drawable.sex_0);
                                            }
                                            if(sex.equals("1")){
                                                bundle.putInt("sex",R.drawable.sex_1);
                                            }
                                            if(sex.equals("2")){
                                                bundle.putInt("sex",R.drawable.sex_2);
                                            }
                                            // The detail screen receives a View visibility
                                            // constant, which is VISIBLE only when iscertified is
                                            // "1".
                                            if(vds.getString(0, "iscertified").equals("1")){
                                                bundle.putInt("iscertified",View.VISIBLE);
                                            }else{
                                                bundle.putInt("iscertified",View.INVISIBLE);
                                            }
                                            String auth = vds.getString(0, "membertype");
                                            if(auth.equals("0")){
                                                bundle.putInt("membertype", R.drawable.membertype_0);
                                            }
                                            if(auth.equals("1")){
                                                bundle.putInt("membertype", R.drawable.membertype_1);
                                            }
                                            
                                            dIntent.putExtras(bundle);
                                            startActivity(dIntent);
                                        }
                                    }, params, "orderController", "getEntrust", true);
                                } catch (ApiException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                            // isbid "2": asks the server to delete the bid identified by bidid.
                            if(isbid.equals("2")){//删除邀标
                                try {
                                    RequestManager manager = RequestManager.getInstance();
                                    DataObject params = new DataObject();
                                    params.put("bidid", MyOutJoinBidFragment.this.data.getString(position, "bidid"));
                                    manager.request(getActivity(), new DataCallback() {
                                        @Override
                                        public void onResult(DataObject result) throws Exception {
                                            String flag = result.getString("flag");
                                            // Any flag other than "0" counts as success: the row
                                            // at position is removed from data and the list is
                                            // redrawn. A flag of "0" only shows the failure
                                            // message.
                                            if(!flag.equals("0")){
                                                data.remove(position);
                                                adapter.notifyDataSetChanged();
                                                ErrorLogger.showMessage(getString(R.string.out_str_20),getActivity());
                                            }else{
                                                ErrorLogger.showMessage(getString(R.string.out_str_21),getActivity());
                                            }
                                        }
                                    }, params, "orderController", "isBidDelete", true);
                                } catch (ApiException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                            
                        } catch (ApiException e1) {
                            ErrorLogger.log(e1);
                        }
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
            // pageIndex comes from the base class and selects which page of the member's bids is
            // fetched.
            params.put("page", pageIndex);
            params.put("memberid", IApp.getInstance().getMemberId());
            manager.request(getActivity(), new DataCallback() {
                @Override
                public void onResult(DataObject result) throws Exception {
                    DataArray vds = result.getArray("vds");
                    // Each row gets display values under viewIds keys; suffixed keys such as
                    // out_state@textColor store that view's color, background or visibility next
                    // to its text.
                    for(int j=0; j<vds.size(); j++){
                        String isbid = vds.getString(j, "isbid");
                        // isbid "0" and "2" style the state label and the main button differently;
                        // rows with any other value get no out_state or out_action1 entries.
                        if(isbid.equals("0")){
                            vds.put(j,"out_state",getString(R.string.out_str_23));
                            vds.put(j,"out_state@textColor",R.color.font_grey_0);
                            vds.put(j,"out_action1",getString(R.string.out_str_25));
                            vds.put(j,"out_action1@textColor",R.color.applacation);
                            vds.put(j,"out_action1@background",R.drawable.select_grey_bg_white_4dp_kuang_app);
                        }
                        if(isbid.equals("2")){
                            vds.put(j,"out_state",getString(R.string.out_str_24));
                            vds.put(j,"out_state@textColor",R.color.font_red_0);
                            vds.put(j,"out_action1",getString(R.string.out_str_17));
                            vds.put(j,"out_action1@textColor",R.color.font_grey_0);
                            vds.put(j,"out_action1@background",R.drawable.select_grey_bg_white_4dp_kuang_grey);
                            
                        }
                        // The two side buttons get empty text and GONE visibility for every row,
                        // so out_action1 is the only action shown.
                        vds.put(j,"out_action2@visibility",View.GONE);
                        vds.put(j,"out_action2","");
                        vds.put(j,"out_action0@visibility",View.GONE);
                        vds.put(j,"out_action0","");
                    }
                    onDataLoaded(vds);
                }
            }, params, "orderController", "myJoinOne", true);
        } catch (ApiException e) {
            ErrorLogger.log(e);
        }
    }

}
