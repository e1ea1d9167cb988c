package com.elberex.tasks.data.api.response

/** An answer of the user's history: status "checking", "accepted" or "rejected"; isNew 1 while its status change is unseen. */
class AnswerDto(val id: Int, val taskId: Int, val taskName: String?, val status: String?, val isNew: Int)

/** An answer's details: its task and one item per field (type "text", "image" or "file"). */
class AnswerDetailsDto(val taskId: Int, val items: List<AnswerItemDto>?)

class AnswerItemDto(val title: String?, val type: String?, val value: String?)
