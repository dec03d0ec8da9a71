/*
 * Converts one media item to a single text line and back, for playlist storage.
 */
package com.raltenex.mediacmp.playlist;

import com.raltenex.mediacmp.model.IMedia;

import java.io.Serializable;

public interface IMediaSerizable extends Serializable {

    public String encode(IMedia media);

    public IMedia decode(String medialstr);

}
