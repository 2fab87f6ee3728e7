/*
 * Empty package-private class with no members.
 */
package com.soltevel.oldbooth.camera;

class CameraPreviewStub { }
