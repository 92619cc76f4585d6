/*
 * Shows one item's detail screen: a header with up to four pictures, a description and related
 * hospitals, above a paged list of related deals. onCreate builds the request URLs from the
 * fragment arguments and string resources. onCreateView builds the pull-to-refresh list with the
 * header and loads deal page 1, and onViewCreated then requests the header data. Pulling down
 * calls refresh, which resets the page counter and replaces the deals; pulling up calls pulload,
 * which appends the next page and steps back when it gets nothing. Both recompute totalpage, which
 * onScroll uses for the current/total page label.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DesignerList;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.ListHospital;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.customview.LinearLayoutForListView;
import com.lannoren.www.utils.adapter.HospitalAdapter;
import com.lannoren.www.utils.adapter.RelateItemAdapter;
import com.lannoren.www.utils.common.LBS;

import java.util.ArrayList;
import java.util.List;

public class ItemDetail extends Fragment implements
  AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

  /**
   * Argument keys shared by newInstance and onCreate, so a change to one side must be made on the
   * other.
   */
  private static final String ARG_PARAM1 = "id";



  private static final String ARG_PARAM2 = "secCode";
  /**
   * This screen's page counter. refresh() resets it to 1 and pulload() moves it forward.
   */
  private int page=1;
  /**
   * Item id from the arguments, used only inside topurl.
   */
  private String id;
  /**
   * Sent as secProCode with every deal page request.
   */
  private String secCode;
  /**
   * Header data URL: host resource, itemdetailtop resource and ?id= with the item id, built once
   * in onCreate.
   */
  private String topurl;
  private HttpUtils utils;
  /**
   * Related deals URL without a query; refresh and pulload append page and secProCode to it.
   */
  private String listUrl;
  private PullToRefreshListView listView;
  private View header;
  private BitmapUtils imageloader;
  private ImageView p1;
  private ImageView p2;
  private ImageView p3;
  private ImageView p4;
  private LinearLayoutForListView hoslist;
  ArrayList<ListHospital> listHospitals;
  private HospitalAdapter hospitalAdapter;
  /**
   * Prefix joined to each detailPic path in initTopContent.
   */
  private String pichost;
  private TextView intro;
  private List<SpecialShopEntity> list;
  private RelateItemAdapter relateItemAdapter;
  private LinearLayout secGroup;
  private int totalSize=1;
  /**
   * Page total derived from the server count in refresh and pulload; onScroll never shows a page
   * above it.
   */
  private int totalpage;
  private View empty;
  private TextView toAppoint;
  private TextView pageCount;
  /**
   * Derived in onScroll from the last visible list position, independent of page.
   */
  private int currentPage;

  /**
   * Creates a new instance of this fragment for the given item.
   *
   * @param param1 item id.
   * @param param2 secondary project code.
   * @return A new instance of fragment ItemDetail.
   */
  public static ItemDetail newInstance(String param1, String param2) {
    ItemDetail fragment = new ItemDetail();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public ItemDetail() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      id = getArguments().getString(ARG_PARAM1);
      secCode = getArguments().getString(ARG_PARAM2);
    }
    // Built here once, so id must already be read from the arguments above.
    topurl = getResources().getString(R.string.host) + getResources().getString(R.string.itemdetailtop)+"?id="+id;
    pichost = getResources().getString(R.string.pichost);
    // One HttpUtils with a 5000 ms timeout serves the header request and all deal pages.
    utils = new HttpUtils(5000);
    listUrl = getResources().getString(R.string.host)+getResources().getString(R.string.itemrelatlist);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
    // Shared image loader from the application object, paused and resumed by onScrollStateChanged.
    imageloader = ((MoYanApp)getActivity().getApplication()).getImageloader();




    listView = (PullToRefreshListView)view.findViewById(R.id.listview);
    listView.setOnScrollListener(this);
    // The header is inflated without a parent and added through addHeaderView, so it scrolls with
    // the deals; initTop must come after this line because it looks up views inside header.
    header = inflater.inflate(R.layout.top_detail_item,null,false);
    initTop();
    empty = view.findViewById(R.id.empty);
    toAppoint = (TextView)header.findViewById(R.id.to_apppoint);
    toAppoint.setOnClickListener(this);
    pageCount = (TextView)view.findViewById(R.id.page);
    ListView refreshableView = listView.getRefreshableView();
    // Added before the adapter is set below, which older ListView versions require.
    refreshableView.addHeaderView(header);

    list = new ArrayList<>();
    relateItemAdapter = new RelateItemAdapter(getActivity(),list);
    listView.setAdapter(relateItemAdapter);

    // BOTH enables pull-down, which runs refresh, and pull-up, which runs pulload, through the
    // listener below.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    // Header clicks reach onClick, where the header's own id matches no case.
    header.setOnClickListener(this);
    listView.setOnItemClickListener(this);

    // Deal page 1 loads as soon as the view is built; the header data waits for onViewCreated.
    refresh();
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pulload();
      }
    });

    return view;
  }

  /**
   * Needs header already inflated; creates the hospital list that every header response refills in
   * place.
   */
  public void initTop() {
    p1 = (ImageView)header.findViewById(R.id.p1);
    p2 = (ImageView)header.findViewById(R.id.p2);
    p3 = (ImageView)header.findViewById(R.id.p3);
    p4 = (ImageView)header.findViewById(R.id.p4);
    hoslist = (LinearLayoutForListView)header.findViewById(R.id.hoslist);
    listHospitals = new ArrayList<>();
    intro = (TextView)header.findViewById(R.id.intro);
    secGroup = (LinearLayout)header.findViewById(R.id.sec_imgroup);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Sent once per created view; pulling down reloads only the deals, not this header.
    utils.send(HttpRequest.HttpMethod.GET, topurl, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        // the screen was left before the answer came: there is no activity to show hospitals in
        if (getActivity() == null) {
          return;
        }
        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
        // Any other status leaves the empty view showing and the header unfilled; only the refresh
        // indicator is stopped.
        if(jsonObject.getString("status").equals("success")) {
          //得到关联医院
          empty.setVisibility(View.GONE);
          List<ListHospital> mhoslist = JSON.parseArray(jsonObject.getString("hospitalList"), ListHospital.class);
          // Cleared and refilled in place so a repeated response does not stack hospitals; a
          // missing hospitalList leaves it empty.
          listHospitals.clear();
          if(mhoslist !=null)
          listHospitals.addAll(mhoslist);
          hospitalAdapter = new HospitalAdapter(listHospitals, getActivity());
          hoslist.setAdapter(hospitalAdapter);
          hoslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {


              Intent ss = new Intent(getActivity(), Web.class);
              ListHospital hospital = hospitalAdapter.getItem(position);
              // The distance LBS computes from this hospital's coordinates is sent both as the dis
              // extra and as the dic query parameter.
              String dis = LBS.getDistance(hospital.getLATITUDE(), hospital.getLONGITUDE());
              ss.putExtra("dis", dis);
              ss.putExtra("title", "医院详情");
              // The URL uses the row id the AdapterView passes, while the distance comes from the
              // adapter item at position.
              ss.putExtra("url", getResources().getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id="+String.valueOf(itemId)+"&dic="+dis);

              startActivity(ss);

            }
          });
          //得到项目详情
          initTopContent(jsonObject.getString("queryProjectInfoById"));
          Log.i("item",jsonObject.getString("queryProjectInfoById"));
          listView.onRefreshComplete();
        }
        else listView.onRefreshComplete();;
      }

      @Override
      public void onFailure(HttpException e, String s) {
        listView.onRefreshComplete();;
        if (getActivity() != null) {
          Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
        }
      }
    });



  }

  /**
   * detailPic holds comma-separated paths appended to pichost. One or two entries fill p1 and p2
   * only; more show the second row too, with p3 and p4 filled as far as the entries go.
   */
  public  void initTopContent(String json) {
    JSONObject jsonObject = JSON.parseObject(json);
    // Paths keep their order, so s[0] goes to p1, s[1] to p2 and so on; for example a,b,c shows
    // the second row with p3 filled and p4 left unset.
    String[] s = jsonObject.getString("detailPic").split(",");
    if(s.length<=2) {

      imageloader.display(p1,pichost+s[0]);
      if(s.length==2)
        imageloader.display(p2,pichost+s[1]);
    }
    else {
      secGroup.setVisibility(View.VISIBLE);
      imageloader.display(p1,pichost+s[0]);
      imageloader.display(p2,pichost+s[1]);
      imageloader.display(p3,pichost+s[2]);
      if(s.length>3)
        imageloader.display(p4,pichost+s[3]);


    }
    intro.setText(jsonObject.getString("description"));
  }
  /**
   * Parses a JSON array string into deal entities for refresh and pulload.
   */
  public List<SpecialShopEntity> initList(String list) {
    return JSON.parseArray(list, SpecialShopEntity.class);
  }


  /**
   * Always asks for page 1 and replaces the deals rather than appending.
   */
  public void refresh() {
    page=1;
    utils.send(HttpRequest.HttpMethod.GET, listUrl+"?page="+page+"&secProCode="+secCode, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        // Cleared before the status check, so any status other than success or -106 leaves the
        // list empty.
        list.clear();
        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
        if(jsonObject.getString("status").equals("success")) {
          totalSize = jsonObject.getIntValue("count");
          // The total is count/5 plus 2 when a remainder exists, otherwise plus 1: count 12 gives
          // 12%5=2, so 2+2=4; count 10 gives 10/5+1=3.
          int yushu = totalSize%5;
          if(yushu>0)
            totalpage = (totalSize/5)+2;
          else
            totalpage = (totalSize/5)+1;
          List<SpecialShopEntity> querySpecialdealsInfoList = initList(jsonObject.getString("querySpecialdealsInfoList"));
          for(int i =0;i<querySpecialdealsInfoList.size();i++) {
            // Server rows are marked type 1; the -106 branch below adds a single entity marked
            // type 0 instead.
            querySpecialdealsInfoList.get(i).setType(1);
          }
          list.addAll(querySpecialdealsInfoList);
        } else if(jsonObject.getString("status").equals("-106")) {
          SpecialShopEntity empty = new SpecialShopEntity();
          empty.setType(0);
          list.add(empty);
        }
        relateItemAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();;
      }

      @Override
      public void onFailure(HttpException e, String s) {
        // A failed refresh keeps the previous deals, and page stays at 1.
        listView.onRefreshComplete();;
        if (getActivity() != null) {
          Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  /**
   * Advances page before sending so the request asks for the next page; a non-success status or a
   * failure steps it back, so the next pull asks for the same page again.
   */
  public void pulload() {

    page=page+1;
    utils.send(HttpRequest.HttpMethod.GET, listUrl+"?page="+page+"&secProCode="+secCode, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {

        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
        // Appends to the current deals without clearing them, and recomputes totalpage from the
        // new count.
        if(jsonObject.getString("status").equals("success")) {
           totalSize = jsonObject.getIntValue("count");
          int yushu = totalSize%5;
          if(yushu>0)
            totalpage = (totalSize/5)+2;
          else
            totalpage = (totalSize/5)+1;
          List<SpecialShopEntity> querySpecialdealsInfoList = initList(jsonObject.getString("querySpecialdealsInfoList"));
          for(int i =0;i<querySpecialdealsInfoList.size();i++) {
            querySpecialdealsInfoList.get(i).setType(1);
          }
          list.addAll(querySpecialdealsInfoList);
          relateItemAdapter.notifyDataSetChanged();

        } else {
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "没有数据了！！", Toast.LENGTH_SHORT).show();
          }
          page--;

        }
        listView.onRefreshComplete();

      }

      @Override
      public void onFailure(HttpException e, String s) {
        if (getActivity() != null) {
          Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();;
        }
        listView.onRefreshComplete();
        page--;

      }
    });




  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {

    // Opens the deal page for the row id the list passes.
    Intent intent = new Intent(getActivity(),Web.class);
    intent.putExtra("title", "特惠详情");
    intent.putExtra("url", getResources().getString(R.string.host) + "/specialdeals/querySpecialdealsIndex?id=" + String.valueOf(itemId));
    startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    // to_apppoint is the only id that does anything; every other view falls to default.
    switch (view.getId()) {
      case R.id.to_apppoint:
        Intent intent = new Intent(getActivity(),DesignerList.class);
        startActivity(intent);
        break;

      default:
        break;
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    // Image loading pauses only while a finger drags the list and resumes on fling or idle.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
      imageloader.pause();
    } else {
      imageloader.resume();
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // Positions from 1 are counted in groups of five: foot 6 gives 5%5=0, so 5/5+1=2; foot 7 gives
    // 6%5=1, so 6/5+2=3; foot 1 is page 1.
    int foot = absListView.getLastVisiblePosition();

    if(foot ==1) {
      currentPage=1;
    }
    else {
      int yushu = (foot-1)%5;
      if(yushu>0)
        currentPage = (foot-1)/5+2;
      else
        currentPage = (foot-1)/5+1;
    }
    // totalpage is 0 until the first successful deal response, so the label reads 0/0 until then.
    if(currentPage>totalpage) {
      currentPage = totalpage;
    }
    pageCount.setText(currentPage+"/"+totalpage);
    Log.i("页数","foot"+foot+"currentpage"+currentPage);

  }


}
