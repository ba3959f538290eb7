package com.evsanex;

public final class R {
   private R() {
   }
}
