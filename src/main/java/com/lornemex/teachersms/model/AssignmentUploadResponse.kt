package com.lornemex.teachersms.model

/**
 * Body of the assignment/save response. UploadAssignmentActivity2 only checks it for null and
 * reads no field, so it declares none.
 */
class AssignmentUploadResponse
