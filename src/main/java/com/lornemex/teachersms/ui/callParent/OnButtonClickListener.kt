/*
 * Lets a row report a tap as either a call request or a student selection.
 */
package com.lornemex.teachersms.ui.callParent

import com.lornemex.teachersms.entity.CallParentModel

interface OnButtonClickListener {
    fun onCallButtonClick(callParentModel: CallParentModel)
    fun onStudentSelected(callParentModel: CallParentModel)
}
