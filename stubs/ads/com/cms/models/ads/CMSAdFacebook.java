// Plain stand-in for the ad SDK (not the real SDK): it shows no real ad and reaches no network.
package com.cms.models.ads;

/**
 * Native ad of the Facebook kind.
 */
public class CMSAdFacebook extends CMSAd {
}
