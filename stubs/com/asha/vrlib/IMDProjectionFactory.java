/* Stand-in for the VR library's projection factory type (not served); the stand-in renders no projection. */
package com.asha.vrlib;

public interface IMDProjectionFactory {
}
