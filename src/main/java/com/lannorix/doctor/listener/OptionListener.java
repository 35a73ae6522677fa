/*
 * Collects answers for each section by question type. Double-choice, drawing and edit answers
 * carry an isAdd flag, while single-choice and progress answers do not. next passes on the section
 * and its answer.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.to.AnswerContent;

public interface OptionListener {

    void getSingleOptionAnswer(int section, AnswerContent answerContent);

    void getDoubleOptionAnswer(int section, AnswerContent answerContent, boolean isAdd);

    void getProgressAnswer(int section, AnswerContent answerContent);

    void getDrawPicAnswer(int section, AnswerContent answerContent, boolean isAdd);

    void getEditAnswer(int section, AnswerContent answerContent, boolean isAdd);

    void next(int section, AnswerContent answerContent);
}
