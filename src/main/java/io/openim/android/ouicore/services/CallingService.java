package io.openim.android.ouicore.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Audio/video calling, provided at ARouter path /CallingService/CallingServiceImp. */
public interface CallingService extends IProvider {
    /** Starts a call to userID; video or audio only. */
    void call(String userID, boolean video);
}
