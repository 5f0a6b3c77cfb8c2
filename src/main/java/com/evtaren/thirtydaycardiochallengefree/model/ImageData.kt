/*
 * Pair of nullable name and data strings; the constructor takes data first, then name.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class ImageData {

    var imageName: String?= null
    var imageData: String?= null

    constructor(imageData: String?, imageName: String?) {
        this.imageName = imageName
        this.imageData = imageData
    }

}
