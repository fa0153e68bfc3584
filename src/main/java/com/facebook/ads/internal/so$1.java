/*
 * Runnable that marks the enclosing so as ANIMATED, then passes its a_3 and c to lg.a.
 */
package com.facebook.ads.internal;

final class so$1 implements Runnable {
    final /* synthetic */ so this$0;

    so$1(so soVar) {
        this.this$0 = soVar;
    }

    @Override
    public final void run() {
        this.this$0.d = sn.a.ANIMATED;
        lg.a(this.this$0.a_3, this.this$0.c);
    }
}
