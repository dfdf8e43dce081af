// Stand-in for the Dianjin (Nd) offer SDK's banner: the app only declares a field of this type, so it is empty.
package com.nd.dianjin;

public class OfferBanner {
}
