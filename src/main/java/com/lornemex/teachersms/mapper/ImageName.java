/*
 * Holds one image name that Gson maps from the JSON key image_name.
 */
package com.lornemex.teachersms.mapper;

import com.google.gson.annotations.SerializedName;

public class ImageName {
    @SerializedName("image_name")
    public String imageName;
}
