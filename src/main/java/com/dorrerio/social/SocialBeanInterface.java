/*
 * Declares getter and setter pairs for two values: a global ActionStatics and a self
 * AccountActionStatics.
 */
package com.dorrerio.social;

import com.dorrerio.acm.rest.content.AccountActionStatics;
import com.dorrerio.acm.rest.content.ActionStatics;

public interface SocialBeanInterface {
    ActionStatics getGlobalActionStatics();
    void setGlobalActionStatics(ActionStatics statics);

    /**
     * The self value is kept apart from the global one and is typed as AccountActionStatics, not
     * ActionStatics.
     */
    AccountActionStatics getSelfActionStatics();
    void setSelfActionStatics(AccountActionStatics statics);

}
