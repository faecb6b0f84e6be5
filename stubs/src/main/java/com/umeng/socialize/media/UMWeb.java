// Stand-in for the UMeng share SDK's web-link media (com.umeng.socialize.media, not served here):
// a link with its title, thumbnail and description. The share completes locally, so none of
// them is kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
