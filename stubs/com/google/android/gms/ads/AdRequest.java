// Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which cannot be had here:
// an empty request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Builds an empty request; the real Builder also has setters such as addKeyword.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
