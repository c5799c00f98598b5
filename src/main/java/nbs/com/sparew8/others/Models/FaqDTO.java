/*
 * Carries one FAQ entry, with the question and answer in English and Arabic, filled by Gson
 * through the SerializedName keys. The raw HTML strings are stored as received. Each getter parses
 * its string with Html.fromHtml and returns styled Spanned text suitable for a TextView.
 */
package nbs.com.sparew8.others.Models;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaqDTO implements Serializable {

    @Expose
    private int id;

    @SerializedName("Question")
    @Expose
    private String question;

    @SerializedName("Answer")
    @Expose
    private String answer;

    @SerializedName("QuestionAr")
    @Expose
    private String questionAr;

    @SerializedName("AnswerAr")
    @Expose
    private String answerAr;

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The Id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return The question
     */
    public Spanned getQuestion() {
        // Builds a new Spanned on each call; the stored string itself is never changed by the
        // getters.
        return Html.fromHtml(question);
    }

    /**
     * @param question The Question
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * @return The answer
     */
    public Spanned getAnswer() {
        return Html.fromHtml(answer);
    }

    /**
     * @param answer The Answer
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * @return The questionAr
     */
    public Spanned getQuestionAr() {
        return Html.fromHtml(questionAr);
    }

    /**
     * @param questionAr The QuestionAr
     */
    public void setQuestionAr(String questionAr) {
        this.questionAr = questionAr;
    }

    /**
     * @return The answerAr
     */
    public Spanned getAnswerAr() {
        return Html.fromHtml(answerAr);
    }

    /**
     * @param answerAr The AnswerAr
     */
    public void setAnswerAr(String answerAr) {
        this.answerAr = answerAr;
    }

    @Override
    public String toString() {
        // Prints the raw stored strings with their HTML tags, not the parsed text.
        return "ClassPojo [Id = " + id + ", question = " + question + ", answer = " + answer + ", questionAr = " + questionAr + ", answerAr = " + answerAr + "]";
    }
}
