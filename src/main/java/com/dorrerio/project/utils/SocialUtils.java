/*
 * Applies like, dislike, favourite and unfavourite actions to a social item of the content type
 * set at construction. Each method first updates the item's counters in memory. It then sends a
 * GET request built from the type, the item id and the action name, with no callback, so the
 * server's reply and any failure are not reported back.
 */
package com.dorrerio.project.utils;

import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.social.SocialBeanInterface;

public class SocialUtils {
    /**
     * Action names sent to the server; the type_ values below are the content types passed to the
     * constructor.
     */
    public static final String down = "step";
    public static final String up = "praise";
    public static final String unCollection = "cancelFavorate";
    public static final String collection = "favorate";
    public static final String type_shit = "shits";
    public static final String type_travel = "travelStrategies";
    public static final String type_message = "leavedMessages";
    private String type;
    private SocialBeanInterface socialBean;

    public SocialUtils(String type) {
        this.type = type;
    }

    public void executePraise(SocialBeanInterface item, String id) {
        socialBean = item;
        if (item.getSelfActionStatics() != null) {
            // When the item has its own statistics, they become a flag of 1 rather than being
            // incremented, while the global praise total below goes up by one.
            // getGlobalActionStatics must not return null here.
            item.getSelfActionStatics().setPraisedTotal(1);
        }
        socialBean.getGlobalActionStatics().setPraisedTotal(socialBean.getGlobalActionStatics().getPraisedTotal() + 1);
        NetCloud.INSTANCE.get(InterfaceUtils.getDealsoicalurl(type, id, up), null);
    }

    public void executeDown(SocialBeanInterface item, String id) {
        socialBean = item;
        if (item.getSelfActionStatics() != null) {
            item.getSelfActionStatics().setStepedTotal(1);
        }
        socialBean.getGlobalActionStatics().setStepedTotal(socialBean.getGlobalActionStatics().getStepedTotal() + 1);
        NetCloud.INSTANCE.get(InterfaceUtils.getDealsoicalurl(type, id, down), null);
    }

    public void executeCollection(SocialBeanInterface item, String id) {
        socialBean = item;
        if (item.getSelfActionStatics() != null) {
            item.getSelfActionStatics().setFavoratedTotal(1);
        }
        // Favouriting changes only the user's own flag, never a global count.
        NetCloud.INSTANCE.get(InterfaceUtils.getDealsoicalurl(type, id, collection), null);
    }

    public void executeUnCollection(SocialBeanInterface item, String id) {
        socialBean = item;
        if (item.getSelfActionStatics() != null) {
            // Unfavouriting resets the user's own flag to 0 and leaves every global count
            // unchanged.
            item.getSelfActionStatics().setFavoratedTotal(0);
        }
        NetCloud.INSTANCE.get(InterfaceUtils.getDealsoicalurl(type, id, unCollection), null);
    }

    public interface DealStateCallBack {
        void onSuccess();

        void onFailed();
    }

}
