/*
 * Drives a category filter inside a drawer. It fetches the top-level category list and shows it in
 * one grid; when a category is tapped, its subcategories appear in a second grid where several can
 * be toggled. Reset clears the choice. Confirm hands the chosen category id and a comma-joined
 * list of subcategory ids to the OnClassifyListener, then closes the drawer. selectedId and
 * subclassAdapter are shared between the outer class and the inner adapters' click handlers, which
 * write them as the user taps.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.info.RequestParam;
import com.obdavio.pay.data.Classify_Data;
import com.obdavio.pay.data.Classify_Subordinate_Data;
import com.obdavio.pay.data.NewApi;
import com.syh.pay.R;

import java.util.ArrayList;

public class ClassifyDrawerHelper {
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private OnClassifyListener listener;
    private GridView classifyOneGrid;
    private GridView classifyTwoGrid;
    private LinearLayout classifyTwoLayout;
    private TextView resetButton;
    private TextView confirmButton;

    /**
     * Id of the category tapped last. ClassifyAdapter's click handler sets it, reset empties it,
     * and confirm passes it unchanged to onClassify.
     */
    private String selectedId;
    private ClassifyAdapter classifyAdapter;
    /**
     * Adapter for the subcategory grid of the current category, or null when that category has no
     * subcategories. Each category tap builds a new one, so subcategory picks never carry over to
     * another category.
     */
    private SubclassAdapter subclassAdapter;
    /**
     * Raw list from the last successful load. It stays null until a load succeeds, and
     * getClassifyList returns null until then.
     */
    private ArrayList<Classify_Data> classifyList;


    public ClassifyDrawerHelper(Context context, DrawerLayout drawerLayout, OnClassifyListener onClassifyListener) {
        mContext = context;
        mDrawerLayout = drawerLayout;
        listener = onClassifyListener;
        // Views and listeners are bound before the request is sent, so the grid already exists
        // when the success callback sets its adapter.
        initView();
        loadClassifyData();
    }

    private void initView() {
        classifyOneGrid = (GridView) mDrawerLayout.findViewById(R.id.classify_one_gv);
        classifyTwoLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.classify_two_lv);
        classifyTwoGrid = (GridView) mDrawerLayout.findViewById(R.id.classify_two_gv);
        resetButton = (TextView) mDrawerLayout.findViewById(R.id.classify_reset_tv);
        confirmButton = (TextView) mDrawerLayout.findViewById(R.id.classify_comfir_tv);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classifyAdapter != null) {
                    classifyAdapter.setSelectedPosition(-1);
                    classifyAdapter.notifyDataSetInvalidated();
                }
                if (classifyTwoLayout != null) {
                    classifyTwoLayout.setVisibility(View.GONE);
                }
                selectedId = "";
                }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null classifyAdapter means no load has succeeded yet, so confirm reports the
                // error and retries the load instead of closing the drawer.
                if (classifyAdapter != null) {
                    if (classifyAdapter.getSelectedPosition() != -1) {
                        // With a subclass adapter, the second argument is whatever getSubclass
                        // builds, which is the empty string when nothing is toggled. Without one,
                        // it is the empty string directly.
                        if (subclassAdapter != null) {
                            listener.onClassify(selectedId, subclassAdapter.getSubclass());
                        } else {
                            listener.onClassify(selectedId, "");
                        }
                        mDrawerLayout.closeDrawers();
                    }else {
                        listener.onError("请选择分类！");
                    }
                }else {
                    listener.onError("请选择分类！");
                    loadClassifyData();
                }

            }
        });
    }

    public void loadClassifyData() {
        // Sent with null parameters. The success path casts the result to an ArrayList of
        // Classify_Data.
        RequestParam param = new RequestParam(NewApi.ClASSFY_URL, null, mContext, 108);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // Each success replaces both the list and the adapter, so any highlighted category
                // is lost and the new adapter starts at position -1.
                classifyList = (ArrayList) result;
                classifyAdapter = new ClassifyAdapter(mContext, classifyList);
                classifyOneGrid.setAdapter(classifyAdapter);
            }

            @Override
            public void onFailure(String error) {
                // Failure only shows a toast. classifyAdapter keeps its previous value, possibly
                // null, and confirm treats null as not loaded.
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnClassifyListener {
        void onClassify(String categoryId, String subclassIds);

        void onError(String info);
    }

    public ArrayList<Classify_Data> getClassifyList(){
        return  classifyList;
    }

    //分类
    class ClassifyAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Classify_Data> classifyList;
        /**
         * Single-choice state: -1 means nothing is picked; any other value is an index into
         * classifyList.
         */
        private int selectedPosition = -1;

        public ClassifyAdapter(Context context, ArrayList<Classify_Data> data) {
            mContext = context;
            classifyList = data;
        }


        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Object getItem(int i) {
            return classifyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ClassifyViewHolder holder;
            if (convertView == null) {
                holder = new ClassifyViewHolder();
                // Rows are inflated only when the grid offers no recycled view. The holder kept in
                // the tag avoids repeated findViewById calls on rebinding.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_classify_item, null);
                holder.selectFrame = (FrameLayout) convertView.findViewById(R.id.classify_item_select_fl);
                holder.nameView = (TextView) convertView.findViewById(R.id.classify_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ClassifyViewHolder) convertView.getTag();
            }
            holder.nameView.setText(classifyList.get(position).getName());
            // Unselected rows are reset here and the selected row is given its highlight.
            if (selectedPosition == -1 || selectedPosition != position) {
                holder.selectFrame.setVisibility(View.GONE);
                holder.nameView.setSelected(false);
            } else {
                holder.selectFrame.setVisibility(View.VISIBLE);
                holder.nameView.setSelected(true);
            }
            ClassifyViewHolder selectedHolder = holder;
            // A fresh listener is set on every bind, so position always refers to the row the view
            // currently shows, not the one it was first inflated for.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedHolder.selectFrame.setVisibility(View.VISIBLE);
                    selectedHolder.nameView.setSelected(true);
                    selectedPosition = position;
                    // Invalidating makes the grid rebind every row. Because selectedPosition was
                    // updated first, getView then hides the highlight on the previously selected
                    // row. The direct holder changes above only cover the tapped row until that
                    // rebind happens.
                    notifyDataSetInvalidated();
                    selectedId = classifyList.get(position).getId();
                    //加载该分类的下属分类
                    if (!classifyList.get(position).getSubordinate().isEmpty()) {
                        subclassAdapter = new SubclassAdapter(mContext, classifyList.get(position).getSubordinate());
                        classifyTwoLayout.setVisibility(View.VISIBLE);
                        classifyTwoGrid.setAdapter(subclassAdapter);
                    } else {
                        subclassAdapter = null;
                        classifyTwoLayout.setVisibility(View.GONE);
                    }

                }
            });
            return convertView;
        }

        class ClassifyViewHolder {
            private TextView nameView;
            private FrameLayout selectFrame;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }


    //分类下属
    class SubclassAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Classify_Subordinate_Data> subordinateList;
        /**
         * Multi-choice state: positions kept in the order they were tapped. getSubclass emits ids
         * in this same order.
         */
        private ArrayList<Integer> selectedPositions=new ArrayList<>();

        public SubclassAdapter(Context context, ArrayList<Classify_Subordinate_Data> data) {
            mContext = context;
            subordinateList = data;
        }


        @Override
        public int getCount() {
            return subordinateList.size();
        }

        @Override
        public Object getItem(int i) {
            return subordinateList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final SubclassViewHolder holder;
            if (convertView == null) {
                holder = new SubclassViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_classify_item, null);
                holder.selectFrame = (FrameLayout) convertView.findViewById(R.id.classify_item_select_fl);
                holder.nameView = (TextView) convertView.findViewById(R.id.classify_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (SubclassViewHolder) convertView.getTag();
            }
            // As in ClassifyAdapter, the highlight is set again from selectedPositions when a
            // view is rebound.
            holder.nameView.setText(subordinateList.get(position).getName());
            boolean selected = selectedPositions.contains(position);
            holder.selectFrame.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.nameView.setSelected(selected);
            SubclassViewHolder selectedHolder = holder;
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles membership. An absent position is added and highlighted; a
                    // present one is removed and unhighlighted.
                    if(!selectedPositions.contains(position)) {
                        selectedHolder.selectFrame.setVisibility(View.VISIBLE);
                        selectedHolder.nameView.setSelected(true);
                        notifyDataSetInvalidated();
                        selectedPositions.add(position);
                    }else {
                        selectedHolder.selectFrame.setVisibility(View.GONE);
                        selectedHolder.nameView.setSelected(false);
                        notifyDataSetInvalidated();
                        // The Integer cast selects remove(Object), which drops this value. A plain
                        // int would call remove(int) and drop whatever sits at that index instead.
                        selectedPositions.remove((Integer)position);
                    }

                }
            });


            return convertView;
        }
        class SubclassViewHolder {
            private TextView nameView;
            private FrameLayout selectFrame;
        }

        /**
         * Builds a comma-joined id list. For example, picks [2, 0] with id 7 at position 2 and id
         * 3 at position 0 give "7,3,", and the substring trims it to "7,3". The early return
         * covers no picks, where substring(0, -1) on an empty string would throw.
         */
        public String  getSubclass(){
            String ids="";
            if(selectedPositions.isEmpty()){
                return ids;
            }
            for (int i = 0; i <selectedPositions.size(); i++) {
                ids+=subordinateList.get(selectedPositions.get(i)).getId()+",";
            }
            return ids.substring(0,ids.length()-1);

        }

    }

}
