/*
 * Shows one list row holding a horizontal strip of recommended entries and keeps that strip in
 * step with dismissals. bind stores the item and builds a fresh inner adapter over its
 * recListJsons. When an inner row's dismissal succeeds, it posts an UpdateInterestEvent, and this
 * holder drops that index from both the adapter and the item's list. When the list is empty, it
 * posts DeleteAllInterestEvent. Event bus registration follows window attach and detach, and each
 * attach or detach is passed on to the inner holders that are laid out, so they register and
 * unregister with it.
 */
package com.cyrimex.community.ui.recommend;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.RecListJson;
import com.cyrimex.community.json.member.MemberTagJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.recommend.event.DeleteAllInterestEvent;
import com.cyrimex.community.ui.recommend.event.UpdateInterestEvent;
import com.cyrimex.community.widget.BHHorItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecTagMemberHolder extends BaseViewHolder<MemberTagJson>{

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.rec_tip)
    TextView rec_tip;

    @BindView(R.id.tv_change)
    TextView tv_change;

    RecListAdapter adapter;

    private MemberTagJson memberTagJson;

    public RecTagMemberHolder(ViewGroup parent, @LayoutRes int layId) {
        super(parent, layId);
    }

    @Override
    public void bind(MemberTagJson item, int position) {

        memberTagJson = item;
        rec_tip.setText(itemView.getResources().getString(R.string.rec_str1));
        tv_change.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        // Holders are recycled and bind runs again for each new item, so without this check every
        // bind would stack one more decoration on the same RecyclerView.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new BHHorItemDecoration());
        }

        // A new adapter is made on every bind so entries from the previously bound item never
        // remain in the strip.
        adapter = new RecListAdapter(itemView.getContext());
        if (item.recListJsons!=null){
            adapter.setData(item.recListJsons);
        }
        recycler_view.setAdapter(adapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInterestEvent(UpdateInterestEvent event){
        // Ignores events that arrive before a bind, or whose position is outside the bound list
        // (-1 when the dismissed row was recycled before the answer came).
        if(event==null||adapter==null||memberTagJson==null||memberTagJson.recListJsons==null||event.position<0||event.position>=memberTagJson.recListJsons.size()){
            return;
        }
        // The index is removed from the bound item's list as well as the adapter, so a later bind
        // of the same item builds its adapter without the dismissed entry.
        adapter.removeFix(event.position);
        memberTagJson.recListJsons.remove(event.position);
        // For example, with three entries dismissed one after another the size goes 2, 1, 0, and
        // only the third dismissal posts the event.
        if(memberTagJson.recListJsons.size()==0){
            EventBus.getDefault().post(new DeleteAllInterestEvent());
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registration here is paired with the unregister in onViewDetachedFromWindow, so the
        // holder only hears dismissals while its row is on screen.
        EventBus.getDefault().register(this);
        if(memberTagJson!=null&&memberTagJson.recListJsons!=null&&memberTagJson.recListJsons.size()>0&&recycler_view!=null){
            // findViewHolderForAdapterPosition returns null for positions not currently laid out,
            // so only the visible inner holders are reached and the null check skips the rest.
            for(int i  = 0;i<memberTagJson.recListJsons.size();i++){
                BaseViewHolder viewHolder = (BaseViewHolder) recycler_view.findViewHolderForAdapterPosition(i);
                if(viewHolder!=null){
                    viewHolder.onViewAttachedToWindow();
                }

            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Mirrors the attach loop so that inner holders which registered through it also
        // unregister when this row leaves the window.
        if(memberTagJson!=null&&memberTagJson.recListJsons!=null&&memberTagJson.recListJsons.size()>0&&recycler_view!=null){
            for(int i  = 0;i<memberTagJson.recListJsons.size();i++){
                BaseViewHolder viewHolder = (BaseViewHolder) recycler_view.findViewHolderForAdapterPosition(i);
                if(viewHolder!=null){
                    viewHolder.onViewDetachedFromWindow();
                }

            }
        }
    }

    /**
     * The view type is the entry's content_type. Only 1 (user) and 3 (tag) have a holder that
     * shows the entry.
     */
    class RecListAdapter extends BaseAdapter<RecListJson>{
        public RecListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseViewHolder<RecListJson> viewHolder = null;

            switch (viewType){
                case 1:
                    View viewUser = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_user, parent, false);
                    viewHolder = new RecUserHolder(viewUser);
                    break;

                case 3:{
                    View viewTag = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_tag, parent, false);
                    viewHolder = new RecTagHolder(viewTag);
                    break;
                }
                default:
                    // Kinds this card cannot show get an empty cell.
                    viewHolder = new BaseViewHolder<RecListJson>(new View(parent.getContext())) {
                        @Override
                        public void bind(RecListJson item, int position) {
                        }
                    };
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The position is passed along, but RecUserHolder reads its own adapter position when
            // it reports a dismissal.
            holder.bind(mDataList.get(position),position);
        }

        @Override
        public int getItemViewType(int position) {
            return mDataList.get(position).content_type;
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Forwarding lets inner holders such as RecUserHolder register for events as they
            // scroll into the strip, not only when the outer row attaches.
            holder.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(BaseViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.onViewDetachedFromWindow();
        }
    }
}
