/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.manager;

/** A request manager's place among the managers of an activity and its fragments. */
public interface l {
}
