/*
 * Turns a PlanInfo and its paragraphs into a PlanInfoBean and serializes it to a JSON string with
 * Gson.
 */
package com.dorrerio.project.utils;

import com.google.gson.Gson;
import com.dorrerio.project.models.ParagraghBean;
import com.dorrerio.project.models.ParagraphInfo;
import com.dorrerio.project.models.PlanInfo;
import com.dorrerio.project.models.PlanInfoBean;

import java.util.List;

public class DealPlanInfoJson {


    public static String  getPlanInfoJson(PlanInfo currentPlan, List<ParagraphInfo> paragraphInfos){
        PlanInfoBean planInfo = new PlanInfoBean();
        planInfo.setTitle(currentPlan.getPlan_name());
        planInfo.setTravelPath(currentPlan.getPlan_desc());
        planInfo.setTravelStartDate(Long.valueOf(currentPlan.getPlan_time()));
        ParagraghBean[] paragraghs = null;
        // For a null or empty list, paragraphs stays unset, and Gson leaves null fields out of the
        // JSON by default.
        if(paragraphInfos != null && paragraphInfos.size() > 0){
            paragraghs = new ParagraghBean[paragraphInfos.size()];
           int i = 0;
            for (ParagraphInfo info:paragraphInfos){
                ParagraghBean bean = new ParagraghBean();
                // Only the content of each paragraph is carried over, kept in list order.
                bean.setContent(info.getContent());
                paragraghs[i++] = bean;
            }
        }
        if(paragraghs != null)
            planInfo.setParagraphs(paragraghs);
        return new Gson().toJson(planInfo);
    }
}
