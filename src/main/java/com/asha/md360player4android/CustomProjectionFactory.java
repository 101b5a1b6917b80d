package com.asha.md360player4android;

import com.asha.vrlib.IMDProjectionFactory;

/**
 * Handed to the VR library; it adds no projection of its own, so the library's own serve.
 */
public class CustomProjectionFactory implements IMDProjectionFactory {
}
