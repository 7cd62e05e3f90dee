package com.cyvazo.sdk.wireframe.bridge;

import android.view.View;

import b8.r_2;

import java.util.List;

import m8.l_2;

public interface BridgeInterface {

    void obtainFrameworkInfo(l_2<? super BridgeFrameworkInfo, r_2> onResult);

    /**
     * Unlike the other two methods, this one returns its result directly.
     */
    List<Class<? extends View>> obtainWireframeRootClasses();

    void obtainWireframeData(View wireframeRootView, l_2<? super BridgeWireframe, r_2> onResult);
}
