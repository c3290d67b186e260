/*
 * A lazily created singleton that holds one DatabaseHelper from ORMLite's OpenHelperManager and
 * caches one service per table. The first getInstance call builds the factory with its Context;
 * later calls return the same object and ignore their Context. Each create method builds its
 * service from the matching DAO on the first call and returns the cached one afterwards. If
 * getting the DAO throws SQLException, the method logs the message and returns null, and the next
 * call tries again.
 */
package com.dorrerio.project.sqlites;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class ServiceFactory {
    private DatabaseHelper mHelper;
    private static ServiceFactory mFactory;
    private AccountService accountService;
    private PlanInfoService planInfoService;
    private ParagraghService paragraghService;
    private CityCodeService cityCodeService;
    private ImagesService imagesService ;

    private ServiceFactory(Context context) {
        // The helper is looked up once per factory, and every service built here shares its DAOs.
        mHelper = OpenHelperManager.getHelper(context,DatabaseHelper.class);
    }

    public void release(){
        // This only clears the static reference, so the next getInstance builds a new factory and
        // looks up the helper again. This object and its cached services are left as they are, and
        // no call is made to release the helper.
        mFactory = null;
    }

    public static ServiceFactory getInstance(Context context) {
        if (mFactory == null) {
            mFactory = new ServiceFactory(context);
        }
        return mFactory;
    }

    public AccountService createAccountService(){
        if (accountService == null) {
            try {
                accountService = new AccountService(mHelper.getAccount());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return accountService;
    };

    public PlanInfoService createPlanInfoService(){
        if (planInfoService == null) {
            try {
                planInfoService = new PlanInfoService(mHelper.getPlanInfo());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return planInfoService;
    };
    public ParagraghService createParagraghInfoService(){
        if (paragraghService == null) {
            try {
                paragraghService = new ParagraghService(mHelper.getParagraghInfo());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return paragraghService;
    };

    public CityCodeService createCityCodeService(){
        if (cityCodeService == null) {
            try {
                cityCodeService = new CityCodeService(mHelper.getCityCode());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return cityCodeService;
    };


    public ImagesService createImageService(){
        if (imagesService == null) {
            try {
                // The image service is built on the helper's getParagraghImg DAO.
                imagesService = new ImagesService(mHelper.getParagraghImg());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return imagesService;
    };

}
