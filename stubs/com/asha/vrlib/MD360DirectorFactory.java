/* Stand-in for the VR library's director factory (not served): the library asks it for each director. */
package com.asha.vrlib;

public interface MD360DirectorFactory {
    MD360Director createDirector(int index);
}
