/*
 * Declares getStudentList; listStudentInterface is an interface field, so it is implicitly public
 * static final and fixed at null.
 */
package com.lornemex.teachersms.Interfaces;

import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public interface StudentCheck
{
    List<ListMapper> listStudentInterface = null;
    List<ListMapper> getStudentList();
}
