/*
 * Declares a callback-based contract for reporting framework info, naming the View classes that
 * root a wireframe, and delivering wireframe data.
 */
package com.cyvazo.sdk.wireframe.bridge;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BridgeInterface {

    void obtainFrameworkInfo(Function1<? super BridgeFrameworkInfo, Unit> onResult);

    List<Class<? extends View>> obtainWireframeRootClasses();

    void obtainWireframeData(View wireframeRootView, Function1<? super BridgeWireframe, Unit> onResult);
}
