/*
 * Draws the left-hand list of radio setting categories, each with its selection count, with a
 * single highlighted row. The highlight follows each bean's select flag, except that row 0 is also
 * forced highlighted until the first tap clears isSelect0. A tap marks only the tapped bean as
 * selected, redraws the whole list and passes the position to the OnItemClick set through
 * setOnClick.
 */
package com.welvolor.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.RadioSettingBean;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.PublicInit;

import java.util.List;

public class RadioSettingLeftAdapter extends RecyclerView.Adapter<RadioSettingLeftAdapter.MyHolder> {
    List<RadioSettingBean.DataBean> leftdata;
    private OnItemClick click;
    private   int selectcount=0;
    /**
     * True until any row is tapped. While true, row 0 shows as selected even if its bean flag is
     * false, so before the first tap two rows can appear highlighted.
     */
    boolean isSelect0=true;
    public RadioSettingLeftAdapter(List<RadioSettingBean.DataBean> leftdata) {
        this.leftdata = leftdata;
    }

    public void setData(List<RadioSettingBean.DataBean> leftdata) {
        this.leftdata = leftdata;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_settingleftitem,parent,false);
        MyHolder holder=new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RadioSettingBean.DataBean dataBean = leftdata.get(position);

          ILog.e("onBindViewHolder", dataBean.getSelectCount() + "_________");
        // The count is an int, so it is turned into a string first; setText given the int itself
        // would read it as a resource id.
        holder.tv_selectcount.setText(dataBean.getSelectCount()+"");

        if (dataBean.isSelect()) {
            holder.ll_leftbac.setBackgroundResource(R.drawable.radiosettingitem_background_select);
            holder.tv_leftitemname.setTextColor(PublicInit.getContext().getResources().getColor(R.color.white));
        } else {
            holder.tv_leftitemname.setTextColor(PublicInit.getContext().getResources().getColor(R.color.text_black));
            holder.ll_leftbac.setBackgroundResource(R.drawable.radiosettingitem_background);
        }

        // Runs after the flag-based branch, so for row 0 it overrides that branch.
        if (position == 0&&isSelect0) {
            holder.ll_leftbac.setBackgroundResource(R.drawable.radiosettingitem_background_select);
            holder.tv_leftitemname.setTextColor(PublicInit.getContext().getResources().getColor(R.color.white));
        }

        holder.tv_leftitemname.setText(dataBean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.e("setOnClickListener  ", "setOnClickListener");
                isSelect0=false;
                // Clearing every bean first leaves exactly one selected after the tap.
                for (RadioSettingBean.DataBean bean : leftdata) {
                    bean.setSelect(false);
                }
                dataBean.setSelect(true);
                notifyDataSetChanged();
                // click must have been set through setOnClick before any tap, as it is called
                // without a null check.
                click.onCkick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return leftdata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_leftitemname,tv_selectcount;
        RelativeLayout ll_leftbac;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_leftitemname = itemView.findViewById(R.id.tv_leftitemname);
            tv_selectcount=itemView.findViewById(R.id.tv_selectcount);
            ll_leftbac = itemView.findViewById(R.id.ll_leftbac);
        }
    }

    public interface OnItemClick {
        void onCkick(int j);
    }

    public void setOnClick(OnItemClick click) {
        this.click = click;
    }
}
