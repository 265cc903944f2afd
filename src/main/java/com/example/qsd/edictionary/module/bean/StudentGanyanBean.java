package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * One page of students' testimonials; each is shown like a notice (title, time, picture, page
 * address in n_content). The getter reads getGetStuTestimonial because the field itself is named
 * getStuTestimonial.
 */
public class StudentGanyanBean extends BaseModel {

    private List<GetStuTestimonialBean> getStuTestimonial;

    public List<GetStuTestimonialBean> getGetStuTestimonial() {
        return getStuTestimonial;
    }

    /**
     * It inherits every field of NoticeListBean and adds none, so testimonials are read with the
     * notice keys n_title, n_content, create_time and imgUrl.
     */
    public static class GetStuTestimonialBean extends MessageBean.NoticeListBean {
    }
}
