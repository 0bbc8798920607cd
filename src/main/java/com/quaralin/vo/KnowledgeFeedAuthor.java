package com.quaralin.vo;

public class KnowledgeFeedAuthor extends KnowledgeFeedReshareAuthors {
}
