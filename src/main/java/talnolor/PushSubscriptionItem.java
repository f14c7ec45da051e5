/*
 * Presents one push subscription as a list item, deriving every text, icon, badge and visibility
 * from the inherited data object and the subscription its getAbo returns. The subscription's
 * subtype steers most answers: ReqParamsPushAbo enables option descriptions, IntervalPushAbo
 * enables the interval text and icon, and ConnectionPushAbo enables the alternatives button and
 * option hiding. Flags from AppConfig.current and ConfigStore.main switch buttons and badges on or
 * off. For diffing, isSameItem matches items by subscription id and isContentSame compares the
 * shown values.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.ProductFilter;
import de.talnolor.data.ReqParamsPushAbo;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.PushUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PushSubscriptionItem extends PushItem<PushAbo> {
    public final Context context;
    public final List<ProductFilter> productFilters;

    public PushSubscriptionItem(Context context, PushAbo pushAbo, List<ProductFilter> list) {
        super(2, pushAbo);
        this.context = context;
        // A null filter list is replaced by an empty one, so the description provider never
        // receives null.
        this.productFilters = list == null ? Collections.emptyList() : list;
    }

    /**
     * Returns null unless the subscription carries request parameters. Each call builds a new
     * provider, so getOptionsText and getOptionsVisibility each create their own.
     */
    public final ConnectionOptionDescriptionProvider createDescriptionProvider() {
        if (!(this.data.getAbo() instanceof ReqParamsPushAbo)) {
            return null;
        }
        return new ConnectionOptionDescriptionProvider(this.context, ((ReqParamsPushAbo) this.data.getAbo()).getReqParams(), this.productFilters);
    }

    @Override
    public final boolean isContentSame(DiffAdapter.DiffItem diffItem) {
        if (!(diffItem instanceof PushSubscriptionItem)) {
            return false;
        }
        PushSubscriptionItem pushSubscriptionItem = (PushSubscriptionItem) diffItem;
        // Content counts as equal only when the interval text, badge, additional info and the base
        // class comparison all match.
        if (!Objects.equals(getIntervalText(), pushSubscriptionItem.getIntervalText()) || !Integer.valueOf(getBadgeResId()).equals(Integer.valueOf(pushSubscriptionItem.getBadgeResId())) || !Objects.equals(getAddInfo(), pushSubscriptionItem.getAddInfo()) || !super.isContentSame(pushSubscriptionItem)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isSameItem(DiffAdapter.DiffItem diffItem) {
        if (!(diffItem instanceof PushSubscriptionItem)) {
            return false;
        }
        // Identity is the subscription id alone, so an item whose texts have changed is still the
        // same row.
        return this.data.getAbo().getId().equals(((PushSubscriptionItem) diffItem).data.getAbo().getId());
    }

    @Override
    public final String getStartName() {
        return this.data.getAbo().getStartLocationName();
    }

    @Override
    public final CharSequence getIntervalText() {
        return ConnectionDescriptions.getIntervalText(this.context, this.data.getAbo());
    }

    @Override
    public final int getIntervalVisibility() {
        // Returns 8, the value of View.GONE, for non-interval subscriptions or when the interval
        // text is empty; otherwise it returns 0, the value of View.VISIBLE. The text is computed
        // again here rather than taken from getIntervalText.
        if (!(this.data.getAbo() instanceof IntervalPushAbo) || ConnectionDescriptions.getIntervalText(this.context, this.data.getAbo()).isEmpty()) {
            return 8;
        }
        return 0;
    }

    @Override
    public final Drawable getIcon() {
        if (this.data.getAbo() instanceof IntervalPushAbo) {
            return ContextResources.DrawableLoader.getDrawable(this.context, R.drawable.haf_ic_push_interval);
        }
        return ContextResources.DrawableLoader.getDrawable(this.context, R.drawable.haf_ic_connection);
    }

    @Override
    public final String getContentDescription() {
        int unreadCount = this.data.getUnreadCount();
        int size = this.data.getMessages().size();
        Context context = this.context;
        String start = getStartName();
        String destination = getDestinationName();
        String addInfo = getAddInfo();
        return PushMessageFormatter.buildContentDescription(context, false, unreadCount, size, start, destination, addInfo);
    }

    @Override
    public final int getBadgeResId() {
        // Unread messages take precedence. With none unread, the read badge appears only if there
        // are messages and PUSH_SHOW_BADGE_FOR_READ_MESSAGE is on, which is the default. Example:
        // 0 unread, 3 messages and the flag unset give the read badge, while 0 messages give 0.
        if (this.data.getUnreadCount() > 0) {
            return R.drawable.haf_ic_push_badge_unread;
        }
        if (this.data.getMessages().size() <= 0 || !AppConfig.current.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
            return 0;
        }
        return R.drawable.haf_ic_push_badge_read;
    }

    @Override
    public final CharSequence getOptionsText() {
        ConnectionOptionDescriptionProvider createDescriptionProvider = createDescriptionProvider();
        if (createDescriptionProvider != null) {
            return OptionDescriptionView.buildDescription(createDescriptionProvider, this.context.getResources());
        }
        return null;
    }

    @Override
    public final int getOptionsVisibility() {
        ConnectionOptionDescriptionProvider createDescriptionProvider = createDescriptionProvider();
        if (createDescriptionProvider != null) {
            return OptionDescriptionView.getDescriptionVisibility(createDescriptionProvider);
        }
        // Without request parameters there is nothing to describe, so the options row reports 8.
        return 8;
    }

    @Override
    public final String getDestinationName() {
        return this.data.getAbo().getDestinationLocationName();
    }

    @Override
    public final String getAddInfo() {
        return PushUtils.getAddInfo(this.context, this.data.getAbo());
    }

    @Override
    public final int getDetailsVisibility() {
        return 0;
    }

    @Override
    public final boolean showAlternativesButton() {
        // Only connection subscriptions can show the alternatives button, and only while the flag,
        // which defaults to true, is not turned off.
        return (this.data.getAbo() instanceof ConnectionPushAbo) && ConfigStore.main.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override
    public final boolean showDeleteButton() {
        return ConfigStore.main.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public final boolean hasRequestParams() {
        return this.data.getAbo() instanceof ReqParamsPushAbo;
    }

    @Override
    public final boolean showPushOptions() {
        // Options are always shown for non-connection subscriptions; for connection subscriptions,
        // PUSH_HIDE_SINGLE_PUSH_OPTIONS (default false) can hide them.
        return !(this.data.getAbo() instanceof ConnectionPushAbo) || !ConfigStore.main.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
    }

    @Override
    public final boolean hasMessages() {
        return this.data.getMessages().size() > 0;
    }

    @Override
    public final boolean isClickable() {
        return true;
    }
}
