/*
 * Runnable mirroring so$1: marks the enclosing so as REVERSE_ANIMATED, then passes its a_3 and b
 * to lg.a.
 */
package com.facebook.ads.internal;

final class so$2 implements Runnable {
    final /* synthetic */ so this$0;

    so$2(so soVar) {
        this.this$0 = soVar;
    }

    @Override
    public final void run() {
        this.this$0.d = sn.a.REVERSE_ANIMATED;
        lg.a(this.this$0.a_3, this.this$0.b);
    }
}
