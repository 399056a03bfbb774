/*
 * Binds a repost row. The reposter's comment sits on top, and a nested card below shows the
 * original post (org_post). The card uses one of four media layouts, link card, vote, video cover
 * or image grid, chosen by the original post's type. Because holders are recycled, setOriPostData
 * first hides every media view and then shows only the one that applies. An mType of 2 changes the
 * behaviour throughout: comment text is not line-capped, clicks on the repost text and row do
 * nothing, read-state dimming is skipped, and the operate bar is hidden. Long presses on the text,
 * card, vote, images and video all call showBottom.
 */
package com.cyrimex.community.ui.recommend;

import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.MedalJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.mediabrowse.MediaBrowseActivity;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.video.VideoPlayerActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.RetweetTextView;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.post.ResizeMultiDraweeView;
import com.cyrimex.community.widget.post.VideoMultiDraweeView;
import com.cyrimex.community.widget.post.VoteOptionView;

import java.util.ArrayList;
import java.util.List;

public class PostRetweetHolder extends PostBaseHolder {

    @BindView(R.id.tv_retweet)
    RetweetTextView tv_retweet;
    @BindView(R.id.ll_ori_user)
    View ll_ori_user;
    @BindView(R.id.wiv_ori_avatar)
    WebImageView wiv_ori_avatar;
    @BindView(R.id.iv_ori_v)
    ImageView iv_ori_v;
    @BindView(R.id.tv_ori_nick)
    TextView tv_ori_nick;
    @BindView(R.id.ll_card)
    View ll_card;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wiv_ori_cover)
    WebImageView wiv_ori_cover;
    @BindView(R.id.postImages)
    ResizeMultiDraweeView postImages;
    @BindView(R.id.ll_ori_post)
    View ll_ori_post;
    @BindView(R.id.ll_content)
    View ll_content;
    @BindView(R.id.ll_ori_medal)
    LinearLayout ll_ori_medal;
    @BindView(R.id.vote_view)
    VoteOptionView vote_view;
    @BindView(R.id.videoImages)
    VideoMultiDraweeView videoImages;

    /**
     * Set in bind before setOriPostData runs. setOriPostData reads its pid, so read-state
     * colouring follows the repost, not the original.
     */
    private PostJson mItem;

    public PostRetweetHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        mItem = item;

        // When mType is 2 the comment shows in full; in every other case it is capped at five
        // lines.
        if (mType == 2) {
            tv_retweet.setMaxLines(Integer.MAX_VALUE);
        } else {
            tv_retweet.setMaxLines(5);
        }
        tv_retweet.setComments(item.feed_comments);
        tv_retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, so a recycled holder opens the post it
                // currently shows.
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item.pid, false);
                }
            }
        });

        tv_retweet.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottom();
                return true;
            }
        });

        // CT_3 marks a read repost and CT_1 an unread one. When mType is 2 the unread colour is
        // always used.
        if (PostReadUtil.getInstance().isRead(item.pid) && mType != 2) {
            tv_retweet.setTextColor(itemView.getResources().getColor(R.color.CT_3));
        } else {
            tv_retweet.setTextColor(itemView.getResources().getColor(R.color.CT_1));
        }


        // The original-post section, its click handlers and the badge are set only when org_post
        // is present.
        if (item.org_post != null) {
            setOriPostData(item.org_post);
            ll_ori_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A vote original that has at least one option opens by its pid. Any other
                    // original passes the whole PostJson to the detail screen.
                    if (item.org_post.type == 20 && item.org_post.options != null && item.org_post.options.size() > 0) {
                        PostDetailActivity.open(itemView.getContext(), item.org_post.pid, false);
                    } else {
                        PostDetailActivity.open(itemView.getContext(), item.org_post, false);
                    }
                }
            });
            ll_ori_post.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBottom();
                    return true;
                }
            });
            // Without an original user no badge shows.
            if (item.org_post.user != null) {
                // vtype values 2 to 5 each choose their own badge drawable. Any other value hides
                // the badge with INVISIBLE, which still keeps its space in the layout.
                if (item.org_post.user.vtype == 2) {
                    iv_ori_v.setImageResource(R.drawable.ic_v);
                    iv_ori_v.setVisibility(View.VISIBLE);
                } else if (item.org_post.user.vtype == 3) {
                    iv_ori_v.setImageResource(R.drawable.ic_v_blue);
                    iv_ori_v.setVisibility(View.VISIBLE);
                } else if (item.org_post.user.vtype == 4) {
                    iv_ori_v.setImageResource(R.drawable.ic_v_talent);
                    iv_ori_v.setVisibility(View.VISIBLE);
                } else if (item.org_post.user.vtype == 5) {
                    iv_ori_v.setImageResource(R.drawable.ic_v_pivot);
                    iv_ori_v.setVisibility(View.VISIBLE);
                } else {
                    iv_ori_v.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_ori_v.setVisibility(View.INVISIBLE);
            }
        }

        // The whole row follows the same rule as the comment text: it opens the repost's detail
        // unless mType is 2.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item.pid, false);
                }
            }
        });
    }

    /**
     * Given an empty body. In this holder, postContent is filled from the original post inside
     * setOriPostData.
     */
    @Override
    public void setContentText(PostJson item) {

    }

    /**
     * Hides the vote, card, image and video views first. Each branch below then shows only its own
     * view, so a recycled row never keeps media from an earlier post.
     */
    private void setOriPostData(final PostJson org_post){
        vote_view.setVisibility(View.GONE);
        ll_card.setVisibility(View.GONE);
        postImages.setVisibility(View.GONE);
        videoImages.setVisibility(View.GONE);

        if (org_post.user != null) {
            wiv_ori_avatar.setImageURI(org_post.user.avatar);
            tv_ori_nick.setText(org_post.user.nick);
        }
        // Line breaks are removed before cropping, so the text shows as a single run. Text that is
        // empty after trimming, for example a value of only spaces and a newline, hides
        // postContent.
        String content = org_post.text.trim().replace("\n", "").replace("\r", "");
        if(TextUtils.isEmpty(content)){
            postContent.setVisibility(View.GONE);
        }else{
            postContent.setVisibility(View.VISIBLE);
            postContent.setText(BHUtils.cropString(content));
        }
        postContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    showBottom();
                return true;
            }
        });

        // Read state is checked on mItem, the repost, and applied to both the content text and the
        // card title.
        if (PostReadUtil.getInstance().isRead(mItem.pid) && mType != 2) {
            postContent.setTextColor(itemView.getResources().getColor(R.color.CT_3));
            tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_3));
        } else {
            postContent.setTextColor(itemView.getResources().getColor(R.color.CT_1));
            tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_1));
        }

        // Unlike the repost text, this opens the original's detail even when mType is 2.
        postContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 PostDetailActivity.open(itemView.getContext(), org_post, false);
            }
        });

        // When mType is 2, the operate bar is hidden and a 15dp bottom padding is added to the
        // content block.
        if (mType == 2) {
            operateView.setVisibility(View.GONE);
            ll_content.setPadding(0, 0, 0, UIUtils.dpToPx(15));
        }

        // Card
        if (org_post.type == 1
                || org_post.type == 3
                || org_post.type == 40) {
            // Types 1, 3 and 40 show the link card. The title has tabs and line breaks stripped.
            // The cover uses the first img_infos thumbnail, or is hidden when the list is null or
            // empty.
            ll_card.setVisibility(View.VISIBLE);
            postImages.setVisibility(View.GONE);
            if (org_post.card != null) {
                // Defaults to empty, so tv_title is cleared when the card has no title.
                String title = "";
                if (!TextUtils.isEmpty(org_post.card.title)) {
                    title = org_post.card.title.trim().replace("\t", "").replace("\n", "").replace("\r", "");
                }
                if (!TextUtils.isEmpty(org_post.card.text)) {
                    org_post.card.text.trim().replace("\t", "").replace("\n", "").replace("\r", "");
                }

                tv_title.setText(title);
                if (org_post.card.img_infos != null && !org_post.card.img_infos.isEmpty()) {
                    wiv_ori_cover.setVisibility(View.VISIBLE);
                    wiv_ori_cover.setImageURI(org_post.card.img_infos.get(0).thumb_url);
                } else {
                    wiv_ori_cover.setVisibility(View.GONE);
                }
            }
        } else if (org_post.type == 20 && org_post.options != null && org_post.options.size() > 0) {
            // The vote layout needs type 20 and at least one option. A type 20 post with a null or
            // empty options list falls through to the image-grid branch at the end.
            ll_card.setVisibility(View.GONE);
            postImages.setVisibility(View.GONE);
            videoImages.setVisibility(View.GONE);
            // A non-empty vote title replaces the text set above. An empty title leaves
            // postContent as that earlier step left it.
            String voteTitle = org_post.title.trim().replace("\n", "").replace("\r", "");
            if(!TextUtils.isEmpty(voteTitle)){
                postContent.setVisibility(View.VISIBLE);
                postContent.setText(BHUtils.cropString(voteTitle));
            }
            vote_view.setVisibility(View.VISIBLE);
            VoteOptionView.VoteSlice voteSlice = new VoteOptionView.VoteSlice();
            // With isVoted false, createRetweet renders the options as not yet voted.
            voteSlice.isVoted = false;
            vote_view.createRetweet(org_post.options, voteSlice);
            // Replaces the earlier postContent listener, so in a vote card the text opens the
            // detail by pid rather than by object.
            postContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        PostDetailActivity.open(itemView.getContext(), org_post.pid, false);
                }
            });
            vote_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        PostDetailActivity.open(itemView.getContext(), org_post.pid, false);

                }
            });
            vote_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                        showBottom();

                    return true;
                }
            });
        }else if(org_post.type == 30
                || org_post.type == 32){
            // Types 30 and 32 show only the first video's cover, passed as a one-element list.
            // With no videos, the view is shown but given no image or listener.
            videoImages.setVisibility(View.VISIBLE);
            if (org_post.videos != null && !org_post.videos.isEmpty()) {
                ImageJson imageJson = org_post.videos.get(0).cover;
                if (imageJson != null) {
                    List<ImageJson> imgs = new ArrayList<>();
                    imgs.add(imageJson);
                    videoImages.setImageUris(imgs);
                }
                videoImages.setOnItemClickListener(new VideoMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int index, Rect viewPoint) {
                        // A negative index opens the post detail; any other index starts the video
                        // player.
                        if (index < 0) {
                            PostDetailActivity.open(itemView.getContext(), org_post, false);
                        } else {
                            VideoPlayerActivity.open(itemView.getContext(), org_post);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }
        }else {
            // Every other type uses the image grid, which is hidden when imgs is null or empty.
            ll_card.setVisibility(View.GONE);
            if (org_post.imgs == null || org_post.imgs.isEmpty()) {
                postImages.setVisibility(View.GONE);
            } else {
                postImages.setVisibility(View.VISIBLE);
                postImages.setImageUris(org_post.imgs);
                postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int index, Rect viewPoint) {
                        // An index inside 0..size-1 reports the picture click and opens the media
                        // browser at that image. Any other index opens the post detail instead.
                        if (index < org_post.imgs.size() && index >= 0) {
                            ReportManager.getInstance()
                                    .clickPostPIC(BHUtils.getSimpleName(itemView.getContext()), org_post.pid);
                            MediaBrowseActivity.open(itemView.getContext(), (ArrayList<ImageJson>) org_post.imgs, index);
                        } else {
                            PostDetailActivity.open(itemView.getContext(), org_post, false);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }
        }

        // Medals always come from the original author, whichever branch ran above.
        setMedal(org_post);
    }

    /**
     * removeAllViews runs before the loop so a recycled row does not pile up icons. Each medal
     * becomes a 15dp square WebImageView with a 2dp right margin. With no user, a null medal list
     * or an empty one, the whole strip is hidden.
     */
    private void setMedal(PostJson org_post) {
        if (org_post.user == null || org_post.user.medals == null || org_post.user.medals.isEmpty()) {
            ll_ori_medal.setVisibility(View.GONE);
        } else {
            ll_ori_medal.setVisibility(View.VISIBLE);
            ll_ori_medal.removeAllViews();
            for (MedalJson medal : org_post.user.medals) {
                WebImageView wiv = new WebImageView(itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(15), UIUtils.dpToPx(15));
                wiv.setImageURI(medal.url);
                layoutParams.setMargins(0, 0, UIUtils.dpToPx(2), 0);
                wiv.setLayoutParams(layoutParams);
                ll_ori_medal.addView(wiv);
            }
            // Tapping the medal strip opens the detail screen for one fixed post id, not the
            // original post.
            ll_ori_medal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(itemView.getContext(), "5bac829c6c20cd57b85638f5", false);

                }
            });
        }
    }
}
